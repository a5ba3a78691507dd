// Part of the host's stand-in for tabbed activities under Robolectric: the real LocalActivityManager
// cannot start a child inside Robolectric's ActivityThread. This shadow builds each child through
// Robolectric as an embedded activity of the group, its window contained in the group's as Android's
// attach does for a child (so it has no title and no action bar), runs it up to resumed once per id,
// pauses the child it leaves and resumes the one it returns to, stops and destroys the children with
// the group, and answers which child runs under which id.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject
    private LocalActivityManager mReal;

    private final HashMap<String, ActivityController<? extends Activity>> mChildren =
            new HashMap<String, ActivityController<? extends Activity>>();
    private String mCurrentId;
    private boolean mCurrentResumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        if (!id.equals(mCurrentId)) {
            dispatchPause(false);
        }
        ActivityController<? extends Activity> child = mChildren.get(id);
        if (child == null) {
            child = build(intent);
            Activity activity = child.get();
            Activity parent = ReflectionHelpers.getField(mReal, "mParent");
            ReflectionHelpers.setField(activity, "mParent", parent);
            ReflectionHelpers.setField(activity, "mEmbeddedID", id);
            shadowOf(activity).setParent(parent);
            activity.getWindow().setContainer(parent.getWindow());
            mChildren.put(id, child);
            child.create().start().postCreate(null);
        }
        mCurrentId = id;
        dispatchResume();
        return child.get().getWindow();
    }

    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = mChildren.get(id);
        return child == null ? null : child.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return getActivity(mCurrentId);
    }

    @Implementation
    protected String getCurrentId() {
        return mCurrentId;
    }

    @Implementation
    protected void dispatchResume() {
        if (mCurrentId != null && !mCurrentResumed) {
            mChildren.get(mCurrentId).resume();
            mCurrentResumed = true;
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (mCurrentId != null && mCurrentResumed) {
            mChildren.get(mCurrentId).pause();
            mCurrentResumed = false;
        }
    }

    @Implementation
    protected void dispatchStop() {
        dispatchPause(false);
        for (ActivityController<? extends Activity> child : mChildren.values()) {
            child.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> child : mChildren.values()) {
            child.destroy();
        }
        mChildren.clear();
        mCurrentId = null;
    }
}
