/*
 * Builds the editor from an AutoScaleEditText inside a preview layout and a tabbed ViewPager with
 * four pages (keyboard, fonts, colours, style) that edit the text through the package-visible
 * editText field. Tab positions, the icon array and the switch in onTabSelected all follow the
 * order pages are added in setupViewPager, so the three must change together. A global layout
 * listener sizes the pager to the measured keyboard height, so the other pages fill the space the
 * keyboard used. On Done the preview layout is rendered to a PNG before the activity finishes.
 */
package com.dravera.insta.shape.maker.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravera.insta.shape.maker.AutoScaleEditText;
import com.dravera.insta.shape.maker.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Text editing screen with a preview area above a pager of keyboard, font, colour and style pages.
 * Pressing Done saves the preview as a private file and returns RESULT_OK, or RESULT_CANCELED
 * when the file could not be written.
 */
public class TextActivity extends FragmentActivity implements View.OnClickListener {

    private InputMethodManager inputMethodManager;
    private RelativeLayout previewLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Indexed by tab position, one icon per page added in setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.selector_keybord,
            R.drawable.selector_font,
            R.drawable.btn_color,
            R.drawable.selector_textstyle_setting
    };
    /**
     * Package-visible so the page fragments can restyle the text directly through their cast host
     * activity.
     */
    AutoScaleEditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        previewLayout = findViewById(R.id.textPreviewLyt);
        viewPager = findViewById(R.id.contentViewPager);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final View root = findViewById(R.id.parentLayout);

        editText = findViewById(R.id.editText);
        // The field is focused and the keyboard forced open at start, matching the keyboard tab
        // that the pager shows first.
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Only the keyboard tab shows the soft input; every other tab hides it so its page
                // is visible in the pager area.
                switch (tab.getPosition()) {
                    case 0: //Keyboard
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

                        break;
                    case 1: //list_font
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    case 2: //color_pallate
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    case 3: //mode_settings
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setTabIcons();
        // Registered after the pager exists, because the listener resizes viewPager on every
        // layout pass.
        adjustForKeyboard(root);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    private void adjustForKeyboard(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Point size = new Point();
                TextActivity.this.getWindowManager().getDefaultDisplay().getSize(size);

                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = size.y;
                // The keyboard height is the full display height minus the bottom of the visible
                // window frame; with a 1920 px display and a visible frame ending at 1100, it is
                // 820.
                int keypadHeight = screenHeight - r.bottom;
                adjustViewPagerHeight(keypadHeight);
            }
        });
    }

    private void adjustViewPagerHeight(int keyboardHeight) {
        // Differences of 100 px or less, such as system bars, are not treated as a keyboard, so
        // the pager keeps its last height after the keyboard closes.
        if (keyboardHeight > 100) {
            // Fresh LinearLayout params replace the old ones, which assumes the pager sits inside
            // a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, keyboardHeight);
            viewPager.setLayoutParams(params);
        }
    }

    private void setTabIcons() {
        if (tabLayout != null) {
            // getTabAt returns null when there are fewer tabs than icons, so those tabs are
            // skipped.
            for (int i = 0; i < tabIcons.length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setIcon(tabIcons[i]);
            }
        }
    }

    // Pager adapter
    private void setupViewPager(ViewPager viewPager) {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        adapter.addFragment(new KeyboardFragment());
        adapter.addFragment(new FontListFragment());
        adapter.addFragment(new ColorFragment());
        adapter.addFragment(new TextStyleFragment());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                // The cursor is hidden so it is not captured in the saved bitmap.
                editText.setCursorVisible(false);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The file is written before the result is set and the activity finishes. A failed
                // write returns RESULT_CANCELED, so the caller reads no missing or stale image.
                setResult(saveBitmap(previewLayout) ? RESULT_OK : RESULT_CANCELED, new Intent());
                // The ad is shown after the result is set; finish then closes this activity.
                StartAppAd.showAd(this);
                finish();
                break;
        }
    }

    /**
     * Renders the view through its drawing cache, writes it as a PNG to the app-private file
     * myImage, replacing any earlier one, and reports whether the write finished. The cache is
     * switched off again on both success and failure.
     */
    private boolean saveBitmap(View v) {

        v.setDrawingCacheEnabled(true);

        Bitmap bitmap = v.getDrawingCache();
        boolean saved = false;
        try {

            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bstream);
            byte[] byteArray = bstream.toByteArray();

            // Try-with-resources closes the stream even when write throws; the exception still
            // reaches the outer catch, leaving saved false.
            try (FileOutputStream out = openFileOutput("myImage", Context.MODE_PRIVATE)) {
                out.write(byteArray);
            }
            // Reached only after both the write and the close succeed.
            saved = true;

        } catch (Exception e) {
            // Any failure, including a null drawing cache making compress throw, is logged and
            // makes the method return false.
            e.printStackTrace();
        }

        v.setDrawingCacheEnabled(false);
        return saved;
    }

    /**
     * Serves pages from a list in insertion order; getCount is the list size, so the tab count
     * equals the number of addFragment calls.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        private void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

}
