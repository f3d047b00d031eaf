package com.zallebex.alghadir.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvidex.framework.Lato;
import com.ixvidex.framework.arabic.ArabicDecoder;
import com.ixvidex.framework.cache.SqliteKeyValueStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Membership screen that SplashScreen opens until the viewed flag is stored. Both buttons end in
 * finishToFirstPage, which stores that flag.
 */
public class MemberPage extends Activity implements OnClickListener {

    /**
     * Glyph codes for the edition 0 text. They are read only through ArabicDecoder.decodeGlyphs,
     * so keep the values exactly as they are.
     */
    private short[] introTextEncoded = {0x0087, 0x0041, 0x007b, 0x009e, -0x0002, 0x0063,
            0x0080, 0x0035, 0x0080, 0x0016, -0x0004, 0x007b,
            0x004a, 0x00a8, 0x0049, 0x0015, -0x0004, 0x0091,
            0x0042, 0x00a8, 0x0043, 0x0090, 0x003c, -0x0002,
            0x0063, 0x004a, 0x00a8, 0x0057, 0x003c, -0x0002,
            0x0047, 0x0042, 0x0086, -0x0002, 0x00a5, 0x00a8,
            0x0077, 0x0034, 0x0086, -0x0002, 0x00a9, 0x0081,
            -0x0002, 0x0043, 0x0082, 0x0049, -0x0002, 0x00a9,
            0x005b, 0x0080, 0x00a9, 0x0083, 0x003b, 0x00a8,
            0x0037, -0x0002, 0x0087, 0x0035, 0x004e, 0x0082,
            -0x0002, 0x0047, 0x003e, 0x007b, 0x007a, 0x003c,
            -0x0002, 0x0041, -0x0002, 0x0043, 0x0034, 0x0080,
            -0x0002, 0x0043, 0x007a, 0x0088, 0x003c, -0x0002,
            0x003b, 0x00a8, 0x0037, -0x0002, 0x0095, 0x0086,
            0x0035, 0x0086, -0x0002, 0x00af, 0x0045, -0x0002,
            0x00af, 0x004f, 0x00a8, 0x003d, -0x0002, 0x0077,
            0x0040, 0x0035, 0x0086, -0x0002, 0x0047, 0x0036,
            -0x0002, 0x009d, 0x0040, 0x00a9, 0x0043, 0x0034,
            0x0086, -0x0002, 0x004f, 0x0080, 0x0035, 0x0042,
            0x003c, -0x0002, 0x0012, 0x0063, 0x006e, 0x0040,
            0x0035, 0x009e, 0x0011, -0x0002, 0x0083, 0x00a9,
            -0x0002, 0x00a9, 0x0081, -0x0002, 0x0047, 0x0042,
            0x0040, 0x0037, -0x0002, 0x00a5, 0x0082, 0x0043,
            0x00a8, 0x0047, 0x003c, -0x0002, 0x00a9, 0x0043,
            0x009c, 0x0088, 0x00a8, 0x00a7, -0x0002, 0x0043,
            0x0046, 0x00a8, 0x0035, 0x0034, 0x0086,
            0x0017};

    /**
     * Glyph codes in the same format, used for every edition index other than 0.
     */
    private short[] alternateTextEncoded = {0x007b, 0x004a, 0x00a8, 0x0049,
            -0x0002, 0x0063, 0x004a, 0x0034,
            0x0052, 0x0048, 0x0015, -0x0004,
            0x00a5, 0x00a8, 0x0047, 0x0052,
            0x00a8, 0x0043, 0x0052, 0x0048,
            -0x0002, 0x00a9, 0x004b, 0x00a8,
            0x007b, 0x009c, 0x005a, 0x00a8,
            0x0087, 0x0038, -0x0002, 0x0063,
            0x0044, -0x0002, 0x006b, 0x0082,
            0x0035, 0x0058, -0x0002, 0x00a9,
            0x004b, 0x0062, 0x006e, 0x0040,
            0x0035, 0x0039, -0x0002, 0x005b,
            0x0036, -0x0002, 0x003b, 0x0084,
            0x003d, -0x0002, 0x00a9, 0x004b,
            0x0046, 0x0040, -0x0002, 0x007b,
            0x007a, 0x0039, -0x0002, 0x0047,
            0x0044, -0x0002, 0x00a9, 0x004b,
            0x008c, 0x0072, 0x0040, 0x004d,
            -0x0002, 0x0063, 0x004a, 0x0036,
            -0x0002, 0x00a9, 0x004b, 0x0042,
            0x007a, 0x008a, -0x0002, 0x0041,
            -0x0002, 0x00a9, 0x004b, 0x00a4,
            0x0082, 0x00a9, 0x0047, 0x0096,
            -0x0002, 0x00a9, 0x004b, 0x0094,
            0x0086, 0x0035, 0x0086, 0x0038,
            0x0017
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        setContentView(R.layout.member_page);

        TextView tvDescription = (TextView) findViewById(R.id.content_textview);
        tvDescription.setTypeface(Lato.getContentTypeface(getBaseContext()));

        String content = "";

        // Only edition 0 gets the first text. Any other index, including unexpected ones, gets the
        // alternate text.
        if (FirstPage.editionIndex == 0)
            content = ArabicDecoder.decodeGlyphs(introTextEncoded).toString();
        else
            content = ArabicDecoder.decodeGlyphs(alternateTextEncoded).toString();

        tvDescription.setText(content);

        TextView title = (TextView) findViewById(R.id.content_header_title);
        title.setTypeface(Lato.getHeaderTypeface(getBaseContext()));
        title.setText("\u0639\u0636\u0648\u064a\u062a");

        // The second header is filled separately with the same title and typeface as the first.
        TextView title2 = (TextView) findViewById(R.id.content_header_title2);
        title2.setTypeface(Lato.getHeaderTypeface(getBaseContext()));
        title2.setText("\u0639\u0636\u0648\u064a\u062a");

        // Both buttons are handled in onClick by switching on the view id.
        findViewById(R.id.member_domember).setOnClickListener(this);
        findViewById(R.id.member_cancel).setOnClickListener(this);
    }

    private static MemberPage instance = null;

    @Override
    protected void onDestroy() {
        // The finished page is let go, so the static field does not keep it alive.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_cancel:
                finishToFirstPage();
                break;
            case R.id.member_domember:
                String SENT = "SMS_SENT";
                // The pending intent is broadcast with action SMS_SENT once the send succeeds or
                // fails.
                PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);

                SmsManager smsManager = SmsManager.getDefault();
                // ارسال پيام بر اساس مقصد، متن و اينتنت
                if (FirstPage.editionIndex == 0) {
                    // The message body depends on the edition, but the destination is the same for
                    // both.
                    smsManager.sendTextMessage("3000584242", null, "alghadir_android", sentPI, null);
                    // This toast appears right after the send call, before the sent broadcast, so
                    // it does not confirm delivery.
                    Toast.makeText(this, "\u0628\u0627 \u062a\u0634\u06a9\u0631 \u0627\u0632 \u0639\u0636\u0648\u064a\u062a \u062c\u0646\u0627\u0628\u0639\u0627\u0644\u064a", Toast.LENGTH_LONG).show();
                } else {
                    smsManager.sendTextMessage("3000584242", null, "alghadir_arabic_android", sentPI, null);
                    Toast.makeText(this, ArabicDecoder.decodeGlyphs(new short[]{0x77, 0x52, 0x82, 0xa9,
                            -0x02, 0x4B, 0x4A, 0x9C, 0x7A, 0x94, 0x30, 0x4C
                    }), Toast.LENGTH_LONG).show();
                }

                // This runs whatever the send result, so the viewed flag is stored even if the
                // message fails.
                finishToFirstPage();
                break;
        }
    }

    /**
     * Stores the viewed flag, opens FirstPage and closes this screen.
     */
    private void finishToFirstPage() {

        SqliteKeyValueStore cache = SqliteKeyValueStore.getInstance(this);
        // With no store, no flag is written, so the splash screen shows this page again on the
        // next launch.
        if (cache != null) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(b);
            try {
                // The flag is one byte from writeBoolean, the form SplashScreen.isViewed reads
                // back with readBoolean.
                dataStream.writeBoolean(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            cache.put(SplashScreen.VIEWED_KEY, b.toByteArray());
        }

        startActivity(new Intent(MemberPage.this, FirstPage.class));
        // Finishing removes this page, so Back from FirstPage does not return to it.
        finish();
    }
}
