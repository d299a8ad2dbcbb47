// Stand-in for a Firestore document reference.
package com.google.firebase.firestore;

public class DocumentReference {
}
