/*
 * Checks that the About tab shows the privacy policy rendered from Markdown rather than as raw
 * text, by reading the spans on its TextView.
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import org.junit.Test;

import ru.noties.markwon.spans.HeadingSpan;

public class AboutTest extends AppTest {

    @Test
    public void aboutRendersThePolicyFromMarkdown() throws Exception {
        launch();
        TextView text = activity.p4.findViewById(R.id.textcontent);
        Spanned shown = (Spanned) text.getText();
        assertFalse(shown.toString().contains("##"));
        HeadingSpan[] headings = shown.getSpans(0, shown.length(), HeadingSpan.class);
        assertEquals(14, headings.length);
        assertTrue(shown.toString().startsWith("Stand-up APP隱私政策"));
        // A heading span that starts at offset 0 shows that the policy's title line is itself one
        // of the 14 headings.
        assertEquals(1, shown.getSpans(0, 1, HeadingSpan.class).length);
    }
}
