/*
 * Shows a fixed text as flippable pages. onCreate encodes the text with the shared TextLoader,
 * sizes a PageAdapter from the display and installs the flip view as the content. The loader is
 * also handed to the adapter as its page renderer, so encoding and drawing use one instance. Pause
 * and resume are forwarded to the flip view.
 */
package com.ixvidex.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;

import com.veldalin.flip.FlipViewController;
import com.ixvidex.framework.glyph.TextLoader;

public class AkamTextViewerActivity
  extends Activity
{
    /**
     * Created in onCreate; onPause and onResume rely on it, which holds because Android calls
     * onCreate first.
     */
    private FlipViewController flipView;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    flipView = new FlipViewController(this, (byte)0);
    
    // A fixed text built from Unicode escapes, with one newline separating its first line from the
    // rest; every page the adapter builds comes from it.
    String str = "\u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u062d\u0645\u0646 \u0627\u0644\u0631\u062d\u06cc\u0645" + "\n"
        + "\u0627\u0645\u0627\u0645 \u0635\u0627\u062f\u0642(\u0639) \u062f\u0631 \u0648\u0635\u064a\u062a \u0628\u0647 \u0641\u0631\u0632\u0646\u062f\u0646\u0634\u0627\u0646 \u0645\u064a\u200c\u0641\u0631\u0645\u0627\u064a\u0646\u062f: \u00ab\u0643\u0633\u064a \u0643\u0647 \u0639\u0644\u0645 \u0639\u0644\u0646\u064a \u0631\u0627 \u064a\u0627\u062f\u06af\u064a\u0631\u062f \u0648 \u0639\u0644\u0645 \u0633\u0631\u0651 \u0631\u0627 \u062a\u0631\u0643 \u0643\u0646\u062f\u060c \u0647\u0644\u0627\u0643 \u0645\u064a\u200c\u0634\u0648\u062f \u0648 \u0633\u0639\u0627\u062f\u062a\u0645\u0646\u062f \u0646\u0645\u064a\u200c\u06af\u0631\u062f\u062f. \u0648 \u0628\u062f\u0627\u0646\u0643\u0647 \u0639\u0644\u0645 \u0633\u0631\u0651 \u0627\u0639\u0637\u0627\u064a\u064a \u0627\u0632 \u0637\u0631\u0641 \u062e\u062f\u0627\u0648\u0646\u062f \u0645\u062a\u0639\u0627\u0644 \u0627\u0633\u062a \u0646\u0647 \u062a\u0643\u0644\u0651\u0641\u064a \u0643\u0647 \u0628\u0627 \u0632\u062d\u0645\u062a \u0628\u0647 \u062f\u0633\u062a \u0622\u064a\u062f. \u0648\u0644\u064a \u0628\u0627\u064a\u062f \u062a\u0648\u062c\u0647 \u062f\u0627\u0634\u062a \u0643\u0647 \u0627\u0646\u0633\u0627\u0646 \u0628\u0627 \u062a\u0644\u0627\u0634 \u0646\u064a\u0643\u0648\u064a\u064a \u0643\u0647 \u0628\u0647 \u0639\u0646\u0648\u0627\u0646 \u0645\u0642\u062f\u0645\u0647 \u0627\u0646\u062c\u0627\u0645 \u0645\u064a\u200c\u062f\u0647\u062f \u0632\u0645\u064a\u0646\u0647 \u0631\u0627 \u062f\u0631 \u0648\u062c\u0648\u062f \u062e\u0648\u064a\u0634 \u0641\u0631\u0627\u0647\u0645 \u0645\u064a\u200c\u0643\u0646\u062f \u062a\u0627 \u062e\u062f\u0627\u0648\u0646\u062f \u0645\u062a\u0639\u0627\u0644 \u0627\u0648 \u0631\u0627 \u0628\u0647 \u0648\u0633\u064a\u0644\u0629 \u0639\u0644\u0645 \u0633\u0631\u0651 \u0627\u0643\u0631\u0627\u0645 \u0643\u0646\u062f \u0648 \u0622\u0646 \u0645\u0642\u062f\u0645\u0627\u062a \u0633\u0647 \u0646\u0643\u062a\u0647 \u0627\u0633\u062a:1. \u0628\u063a\u0636 \u062f\u0646\u064a\u0627 \u0631\u0627 \u062f\u0627\u0634\u062a\u0646\u060c 2. \u0634\u0646\u0627\u0633\u0627\u064a\u064a \u0627\u0641\u0631\u0627\u062f \u0635\u0627\u0644\u062d \u0648 \u062e\u062f\u0645\u062a \u0628\u0647 \u0622\u0646\u0647\u0627\u060c 3. \u0645\u062d\u0643\u0645 \u0643\u0631\u062f\u0646 \u0627\u0645\u0631 \u0632\u0646\u062f\u06af\u064a \u0628\u0631\u0627\u064a \u0645\u0631\u06af\u061b \u064a\u0639\u0646\u064a \u0622\u0645\u0627\u062f\u06af\u064a \u0643\u0627\u0645\u0644 \u062f\u0627\u0634\u062a\u0646 \u0628\u0631\u0627\u064a \u0645\u0631\u062f\u0646\u00bb.";
    
    TextLoader tl = TextLoader.getInstance(this);
    // PageAdapter paginates this short array, so highlight ranges given to it index into this
    // encoding rather than into str.
    short[] stream = tl.encodeString(str);
    
    // The display width is passed as the adapter's page width and the height as its view width,
    // which the adapter divides into pages per screen.
    Display display = getWindowManager().getDefaultDisplay(); 
    int width = display.getWidth();
    int height = display.getHeight();
    
    // The adapter builds every page in its constructor, so the full layout runs here, before the
    // view is shown.
    flipView.setAdapter(new PageAdapter(this, 0xFF550000, stream , tl, width, height));
    flipView.setBackgroundColor(0xFFFFEE7F);
    
    setContentView(flipView);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    flipView.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    flipView.onResume();
  }
}
