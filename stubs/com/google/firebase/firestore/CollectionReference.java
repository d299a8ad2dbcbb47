// Stand-in for a Firestore collection: documents in memory under generated ids.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    public Task<DocumentReference> add(Map<String, ?> data) {
        long size = 0;
        for (Map.Entry<String, ?> field : data.entrySet()) {
            // Counts only the bytes of each key and value string; Firestore's own size rules also
            // add per-field and per-document overhead.
            size += (field.getKey() + field.getValue()).getBytes(StandardCharsets.UTF_8).length;
        }
        // The service refuses a document over 1 MiB.
        if (size > 1 << 20) {
            return Tasks.forException(new IllegalArgumentException("Document exceeds 1 MiB"));
        }
        documents.put(UUID.randomUUID().toString(), new HashMap<String, Object>(data));
        return Tasks.forResult(new DocumentReference());
    }

    public Map<String, Map<String, Object>> documents() {
        return documents;
    }
}
