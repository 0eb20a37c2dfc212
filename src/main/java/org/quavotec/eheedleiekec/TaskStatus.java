/*
 * Lifecycle states of a task; cloneValues returns a fresh copy of the array.
 */
package org.quavotec.eheedleiekec;

public enum TaskStatus {

    PENDING,
    RUNNING,
    FINISHED;

    public static TaskStatus[] cloneValues() {
        return values().clone();
    }
}
