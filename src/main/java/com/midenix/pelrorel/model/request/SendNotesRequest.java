/*
 * Request holder for sending a note with an int source code.
 */
package com.midenix.pelrorel.model.request;

public class SendNotesRequest {
    private int from;
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
    private String notesContent;
    /**
     * getNote and setNote read and write the same notesContent field as getNotesContent and
     * setNotesContent.
     */
    public String getNote() {
		return notesContent;
	}

	public void setNote(String notesContent) {
		this.notesContent = notesContent;
	}

	public String getNotesContent() {
        return notesContent;
    }

    public void setNotesContent(String notesContent) {
        this.notesContent = notesContent;
    }
}
