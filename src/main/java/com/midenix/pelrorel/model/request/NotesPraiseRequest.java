/*
 * Request holder for praising a note. It names the note and the user whose note is praised, and
 * both ids are stored as given.
 */
package com.midenix.pelrorel.model.request;

public class NotesPraiseRequest {

    private String notesId;

    private String byPraiseUserId;

    public String getByPraiseUserId() {
        return byPraiseUserId;
    }

    public void setByPraiseUserId(String byPraiseUserId) {
        this.byPraiseUserId = byPraiseUserId;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }
}
