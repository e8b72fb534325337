/* Stand-in for the app's packed native library libnllvm1624623999.so, which MyApplication loads
 * with System.loadLibrary: it holds nothing the app's Java code calls. */
