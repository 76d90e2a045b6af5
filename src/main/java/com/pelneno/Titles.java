/*
 * Plain mutable holder of a conversation row; ID is null for a row not yet stored, and Photo holds
 * PNG bytes or null.
 */
package com.pelneno;

/**
 * A single conversation row. Count is the number of unread messages.
 */
public class Titles {
    public Integer ID;
    public String Title;
    public byte[] Photo;
    public Integer Count;
    public String date;

    public Titles(Integer Id_, String Title_, byte[] Photo_, Integer Count_, String date_) {
        this.ID = Id_;
        this.Title = Title_;
        this.Photo = Photo_;
        this.Count = Count_;
        this.date = date_;
    }
}
