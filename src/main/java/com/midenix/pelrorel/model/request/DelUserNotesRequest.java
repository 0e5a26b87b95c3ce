/*
 * Carries the id of a single note to delete.
 */
package com.midenix.pelrorel.model.request;

public class DelUserNotesRequest {
    private String notesId;

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }
}
