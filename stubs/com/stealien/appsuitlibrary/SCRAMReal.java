// Stand-in for a type of an outside security library that cannot be had: CommonApplication only
// names it as a field type.
package com.stealien.appsuitlibrary;

public class SCRAMReal {
}
