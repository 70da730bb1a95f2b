/*
 * Wraps one MediaPlayer to play a sound from a file path or a raw resource. play resets the
 * player, picks a source and starts playback once asynchronous preparation finishes. stop resets
 * the player. release frees the player and nulls both it and the context, after which play, stop
 * and playRepeatedly return without doing anything. playRepeatedly installs a completion listener
 * that replays the given sound once when the current playback ends.
 */
package app.liveness;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

public class AudioPlayer {
    public Context context;
    public MediaPlayer player;

    public AudioPlayer(Context context){
        this.context=context;
        player=new MediaPlayer();
    }
    public void release() {
        try {
            context=null;
            if (player != null) {
                player.reset();
                player.release();
                player=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void play(int resId, String fileName) {
        if(null==player){
            return;
        }
        // Nothing happens unless there is a positive resource id or a non-empty path.
        if (resId > 0 || !TextUtils.isEmpty(fileName)) {
            try {
                player.reset();
                File file = null;
                if(!TextUtils.isEmpty(fileName)) {
                    file = new File(fileName);
                }
                // An existing file at fileName wins. If the path is empty or the file is missing,
                // the raw resource is used when resId is positive. Otherwise no source is set, and
                // any resulting exception is swallowed by the catch below.
                if (file != null && file.exists()) {
                    player.setDataSource(fileName);
                } else {
                    if (resId > 0) {
                        AssetFileDescriptor descriptor =
                                context.getResources().openRawResourceFd(resId);
                        player.setDataSource(
                                descriptor.getFileDescriptor(),
                                descriptor.getStartOffset(),
                                descriptor.getLength());
                        // The descriptor can be closed once setDataSource has taken its file
                        // descriptor, offset and length.
                        descriptor.close();
                    }
                }
                // Playback begins only after asynchronous preparation completes. The listener
                // reads the field, so it acts on whatever player is current at that moment.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                player.start();
                            }
                        });
                player.prepareAsync();
            } catch (Throwable t) {
            }
        }
    }
    public void stop() {
        try {
            if (player != null) {
                player.reset();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playRepeatedly(final int resid, final String fileName) {
        if(null==player){
            return;
        }
        // After the current playback completes, the listener plays the sound again and then clears
        // itself, so the sound repeats once instead of looping.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    play(resid, fileName);
                    // Skips clearing the listener if the player has been released.
                    if (player== null) {
                        return;
                    }
                    player.setOnCompletionListener(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
