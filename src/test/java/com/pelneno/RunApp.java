/*
 * Runs the app the way a device would and prints what each stage shows. It starts the intro,
 * delivers each message from the messages property as a chat notification, and lists the resulting
 * heads with their stored badge counts. It then opens the oldest head and prints the visible text
 * of each conversation row. Native graphics mode makes view.draw render real pixels, so the PNG
 * written at each stage shows the actual screen.
 */
package com.pelneno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's run command, not a test: starts the app as a device would, delivers the messages
 * given in -Dmessages ("Title=text;Title=text") as chat notifications, opens the first head,
 * prints what each screen shows and writes a PNG of each to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends Device {

    @Test
    public void run() throws IOException {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        idle();
        System.out.println("Intro: " + intro.getSlides().size() + " slides");
        screen("intro", intro.getWindow().getDecorView());
        // When -Dmessages is unset, this fixed list is used: two messages for Ann and one for Bob.
        for (String message : System.getProperty("messages", "Ann=Hi there;Ann=Photo;Bob=Are you coming?").split(";")) {
            // The limit of 2 lets the text contain '=': "Ann=a=b" gives title Ann and text "a=b",
            // but a message with no '=' throws at parts[1].
            String[] parts = message.split("=", 2);
            System.out.println("Notification from " + parts[0] + ": " + parts[1]);
            deliver(parts[0], parts[1]);
        }
        ViewGroup heads = (ViewGroup) overlay().getChildAt(0);
        for (int i = 0; i < heads.getChildCount(); i++) {
            // Each head's key is its title's row id as a string, mapped back to the name here, so
            // a non-numeric key would make parseInt throw.
            String title = database.getTitleName(Integer.parseInt(head(i).getKey()));
            System.out.println("Chat head: " + title + ", badge " + database.getTitleCount(title));
        }
        screen("heads", overlay());
        // Opens the oldest head, at index 0.
        open(0);
        System.out.println("Open conversation: " + ((TextView) service.chatHeadView.findViewById(R.id.centerTitle)).getText());
        for (int i = 0; i < list().getChildCount(); i++) {
            StringBuilder row = new StringBuilder("  ");
            // Only these four text views are reported, and one that is missing, hidden or empty in
            // a row is left out of its line.
            for (int id : new int[]{R.id.textViewunread, R.id.tv_title, R.id.tv_message, R.id.tv_time}) {
                TextView text = list().getChildAt(i).findViewById(id);
                if (text != null && text.isShown() && text.length() > 0) {
                    row.append('[').append(text.getText()).append("] ");
                }
            }
            System.out.println(row);
        }
        screen("conversation", overlay());
    }

    static void screen(String name, View view) throws IOException {
        // createBitmap throws if the view has zero width or height, so the view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates it if needed, and a file
        // from an earlier run is overwritten.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file);
    }
}
