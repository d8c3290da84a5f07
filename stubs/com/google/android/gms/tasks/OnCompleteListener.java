// Stand-in for Google Play services' OnCompleteListener (no Play services here): called once a
// Task has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
