// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.imageloader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/** Holds back image loading while the list moves and resumes it when the list stops. */
public class BGARVOnScrollListener extends RecyclerView.OnScrollListener {
    private final Activity activity;

    public BGARVOnScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) Glide.with(activity).resumeRequests();
        else Glide.with(activity).pauseRequests();
    }
}
