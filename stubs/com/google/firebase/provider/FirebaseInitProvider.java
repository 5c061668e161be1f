// Stand-in for Firebase's init provider (outside code that cannot be had): CommonApplication only
// names it as a field type.
package com.google.firebase.provider;

/**
 * Unlike Firebase's class, this one is no ContentProvider.
 */
public class FirebaseInitProvider {
}
