// Stand-in for Cloud Firestore: a small working replacement that reads each collection from a local JSON file,
// <dir>/<collection path>.json, dir being the system property firestore.data.dir (default stubs/firestore-data,
// relative to the working directory).
package com.google.firebase.firestore;

import java.io.File;

public final class FirebaseFirestore {
    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        // Makes a new instance on every call, unlike Firestore's default singleton.
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(new File(System.getProperty("firestore.data.dir", "stubs/firestore-data")), path);
    }
}
