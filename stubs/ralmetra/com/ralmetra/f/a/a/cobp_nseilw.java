// Stand-in for the H5 module's page-result callback type (no member of it is called).
package com.ralmetra.f.a.a;

public interface cobp_nseilw {
}
