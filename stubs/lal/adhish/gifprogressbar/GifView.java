// Small working replacement for the GifView of the gifprogressbar library, which no registry
// here serves: it shows the image resource that it is given, unanimated.
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
