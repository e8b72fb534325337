// Stand-in for the H5 module's identity-verification callback type (no member of it is called).
package com.ralmetra.f.b;

public interface cobp_ftvfxor {
}
