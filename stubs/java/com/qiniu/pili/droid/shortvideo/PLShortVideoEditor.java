/*
 * Stand-in for Qiniu short video's PLShortVideoEditor (no renderer, no codec). Playback calls only
 * change the playback state. getBuiltinFilterList() lists the folders under the app's assets
 * "filters/" (each with a thumb.png; an asset listing that names files below the folders counts each
 * folder once); setBuiltinFilter keeps the chosen name (null = none). save()
 * writes the output by copying the source to the setting's destination path (the filter is not
 * drawn), reporting progress and the result on the main thread; cancelSave() cancels a pending save.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PLShortVideoEditor {
    private final GLSurfaceView view;
    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;
    private String builtinFilter;
    private boolean playing;
    private Saver saver;

    public PLShortVideoEditor(GLSurfaceView view, PLVideoEditSetting setting) {
        this.view = view;
        this.setting = setting;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        AssetManager assets = view.getContext().getAssets();
        List<PLBuiltinFilter> filters = new ArrayList<>();
        try {
            Set<String> names = new TreeSet<>();
            for (String entry : assets.list("filters")) {
                names.add(entry.split("/")[0]);
            }
            for (String name : names) {
                if (assets.list("filters/" + name).length > 0) {
                    filters.add(new PLBuiltinFilter(name, "filters/" + name + "/thumb.png"));
                }
            }
        } catch (IOException e) {
            filters.clear();
        }
        return filters.toArray(new PLBuiltinFilter[0]);
    }

    public void setBuiltinFilter(String name) {
        builtinFilter = name;
    }

    public void startPlayback() {
        playing = true;
    }

    public void resumePlayback() {
        playing = true;
    }

    public void pausePlayback() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void save() {
        saver = new Saver(setting.sourceFilepath, setting.destFilepath, saveListener).start();
    }

    public void cancelSave() {
        if (saver != null) {
            saver.cancel(true);
        }
    }
}
