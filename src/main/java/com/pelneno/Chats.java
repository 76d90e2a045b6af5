/*
 * Holds one chat message as public fields: its conversation title, text, date text, title id,
 * photo, direction and group flag, with an optional database ID.
 */
package com.pelneno;

public class Chats {
    public String Title;
    public String Photo;
    public String direction;
    public String Text;
    public String date;
    public Integer ID;
    public Integer idTitle;
    public String isGroup;

    /**
     * Sets every field, ID included.
     */
    public Chats(Integer Id_,String Title_, String Text_, String date_, Integer idTitle_, String Photo_, String direction_, String isGroup_ ){
        this.ID= Id_;
        this.Title= Title_;
        this.Text=Text_;
        this.date=date_;
        this.idTitle=idTitle_;
        this.Photo=Photo_ ;
        this.direction=direction_;
        this.isGroup=isGroup_ ;
    }
    /**
     * Leaves ID null, as for the outgoing chat sendMessage builds before inserting it.
     */
    public Chats(String Title_, String Text_, String date_, Integer idTitle_, String Photo_, String direction_, String isGroup_ ){

        this.Title= Title_;
        this.Text=Text_;
        this.date=date_;
        this.idTitle=idTitle_;
        this.Photo=Photo_ ;
        this.direction=direction_;
        this.isGroup=isGroup_ ;
    }

    @Override
    public String toString() {
        // Debug text covering every field except direction.
        return "  ID: "+ ID + "    Title: " + Title + "    text: " + Text + "    date: " + date + "  ID Title:  " +idTitle
                + "    photo: " + Photo + "isGroup:" + isGroup;
    }

}
