// Stand-in for the H5 module's channel-event callback type (no member of it is called).
package b.a.a;

public interface cobp_nseilw {
}
