/* Stand-in for Firestore's DocumentReference: a document path; writes fields and names subcollections. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

/**
 * Unlike Firestore's class, it offers no get, update or delete.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        firestore.write(path, data, options == SetOptions.merge());
        return Tasks.forResult(null);
    }
}
