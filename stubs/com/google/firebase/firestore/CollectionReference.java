// Stand-in for Cloud Firestore's CollectionReference: get() reads <dir>/<path>.json, a JSON array of objects,
// one document each; a missing or unreadable file fails the task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class CollectionReference {
    private final File dir;
    private final String path;

    CollectionReference(File dir, String path) {
        this.dir = dir;
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        try {
            // Reads a local file rather than the server; a missing file fails the task, where
            // Firestore gives an empty snapshot.
            byte[] bytes = Files.readAllBytes(new File(dir, path + ".json").toPath());
            JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                documents.add(new DocumentSnapshot(dir, String.valueOf(i), array.getJSONObject(i)));
            }
            return new Task<>(new QuerySnapshot(documents), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
