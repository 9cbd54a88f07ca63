package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravera.insta.shape.maker.multitouch.core.BitmapSticker;
import com.dravera.insta.shape.maker.multitouch.core.Item;
import com.dravera.insta.shape.maker.multitouch.photosortr.PhotoSortrView;
import com.dravera.insta.shape.maker.text.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    MasterActivity master;
    PhotoSortrView view;

    BitmapSticker addText(String s) {
        ShadowActivity sm = shadowOf(master);
        master.findViewById(R.id.btn_text).performClick();
        Intent i = sm.getNextStartedActivityForResult().intent;
        TextActivity t = Robolectric.buildActivity(TextActivity.class, i).setup().get();
        ((EditText) t.findViewById(R.id.editText)).setText(s);
        t.findViewById(R.id.btn_done).performClick();
        sm.receiveResult(i, Activity.RESULT_OK, new Intent());
        return (BitmapSticker) view.items.get(view.items.size() - 1);
    }

    @Test
    public void probe() throws Exception {
        master = AppStart.launch(TestPhotos.photo("s", 60, 40, 0)).get();
        view = (PhotoSortrView) master.findViewById(R.id.photoSorter);
        System.out.println("view " + view.getWidth() + "x" + view.getHeight() + " at " + view.getTop() + " dm " + master.getResources().getDisplayMetrics());
        for (int k = 0; k < 3; k++) {
            addText("Hi " + k);
            for (Item it : view.items)
                System.out.println("item " + it.getCenterX() + "," + it.getCenterY() + " " + it.getWidth() + "x" + it.getHeight());
        }
    }
}
