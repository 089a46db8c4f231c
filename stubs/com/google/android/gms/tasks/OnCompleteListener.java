// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
