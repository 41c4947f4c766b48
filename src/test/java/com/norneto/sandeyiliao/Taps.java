package com.norneto.sandeyiliao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.host.AppHost;

/** Taps by the text a user sees, in the screen in front or in a dialog's or popup's views. */
public final class Taps {
    private Taps() {
    }

    /** The first shown view under root whose whole text is the given text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text in the screen in front: a list row as its list sees it, else the nearest clickable view. */
    public static void tap(AppHost host, String text) {
        tap(host, host.front().getWindow().getDecorView(), text);
    }

    public static void tap(AppHost host, View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + host.front() + ": " + host.texts());
        for (View child = v; ; ) {
            ViewParent p = child.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (child.hasOnClickListeners()) {
                child.performClick();
                break;
            }
            if (!(p instanceof View)) throw new AssertionError("\"" + text + "\" can't be tapped");
            child = (View) p;
        }
        host.run(0);
    }

    /** Switches the main frame's tab; its pager slides to the page as the display draws frames. */
    public static void tab(AppHost host, int index) {
        host.run(500);
        host.tap("tab_id" + index);
        host.run(300);
        View root = host.front().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        host.run(1000);
    }

    /** The server stand-in's log lines (path and fields of each request) for the given path. */
    public static List<String> serverLog(String path) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("target/server/server.log"));
        lines.removeIf(l -> !l.contains(" " + path + " "));
        return lines;
    }

    /** The view with the given id name in the screen in front, also inside the main frame's tab windows. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(AppHost host, String idName) {
        return (V) byId(host.front().getWindow().getDecorView(), host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName()));
    }

    private static View byId(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many requests the server stand-in has logged. */
    public static int serverLogSize() throws IOException {
        return Files.readAllLines(Paths.get("target/server/server.log")).size();
    }

    /** Taps the view with the given id name in the screen in front, also inside the main frame's tabs. */
    public static void tapId(AppHost host, String idName) {
        View v = view(host, idName);
        if (v == null) throw new AssertionError("no view " + idName + " in " + host.front());
        v.performClick();
        host.run(0);
    }
}
