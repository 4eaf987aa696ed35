/*
 * Feeds a grid with one cell per album in a list of z012AlbumImagePath. Each cell is a vertical
 * LinearLayout. Its first child is a framed background holding the album image, and its second
 * child is a label made of the name and, in red, the count in brackets. getView builds this tree
 * when no view is given for reuse, and otherwise finds the image and label by child index and
 * refills them. setDataList swaps the contents of the same list in place and asks the grid to
 * redraw.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012AlbumPathGridAdapter extends BaseAdapter {

    /**
     * This is the caller's list object, not a copy, so the clear and addAll in setDataList also
     * change the list the caller passed to the constructor.
     */
    private List<z012AlbumImagePath> _allPathList;
    private z012BaseActivity _mContext;
    /**
     * All of these are in pixels, because they go straight into LayoutParams and setPadding.
     */
    private int _bg_width, _bg_height, _image_width, _image_height, _image_padding;

    public z012AlbumPathGridAdapter(z012BaseActivity albumSelectPhotoContext, List<z012AlbumImagePath> allPathList
            , int bg_width, int bg_height, int image_padding, int image_width, int image_height) {
        super();
        _mContext = albumSelectPhotoContext;
        _allPathList = allPathList;
        _bg_width = bg_width;
        _bg_height = bg_height;
        _image_padding = image_padding;
        _image_width = image_width;
        _image_height = image_height;
    }

    @Override
    public int getCount() {
        return _allPathList.size();
    }

    /**
     * Returns the position itself, not the album; callers must look up _allPathList themselves.
     */
    @Override
    public Integer getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout;
        // Builds a new cell only when there is no view to reuse. The child order here (frame at
        // index 0 with the image at its index 0, label at index 1) is what the reuse branch
        // depends on, so changing it breaks the casts there.
        if (convertView == null) {
            linearLayout = new LinearLayout(_mContext);
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout ll_background = new LinearLayout(_mContext);
            ll_background.setLayoutParams(new LinearLayout.LayoutParams(_bg_width, _bg_height));
            ll_background.setOrientation(LinearLayout.VERTICAL);
            // The bottom padding fills whatever height the image and top padding leave. For
            // example, with bg_height 200, image_height 160 and padding 10, the bottom is 30, so
            // 10 + 160 + 30 = 200. If image_height + padding exceeds bg_height, the padding turns
            // negative.
            ll_background.setPadding(_image_padding, _image_padding, _image_padding, _bg_height - _image_height - _image_padding);
            // The frame image is decoded from embedded Base64 once per newly built cell. If
            // decoding throws IOException, the trace is printed and the cell simply has no
            // background.
            try {
                // Album frame background image (PNG, Base64)
                byte[] data = z012MyTools.Instance.Base64Decode("iVBORw0KGgoAAAANSUhEUgAAALQAAADDCAYAAAAr6jtLAAAN6ElEQVR42u3daWwc5R0G8P/s7M7szOzszNrxtU6chNAcxiEH5OBLP8G3FrWg0paqVflAkSracogPlSgSEgiqhlYcjVCrSq0KiBbUqqCqUltB1QqSOCEJJE3IZcd2vBs7Xu/MHrOXd6cfvFtWjo/dtWfwvHl+kmXH3iTK62f+fuadyS5n2zYBsMKHJQAEGgCBBkCgARBouHH55/ukwDWW86JdoQV+fxcRbSCidiLiiahERAUiKlbfz/249uti0a4U8W2BRgic77oM+h34SwYef+KJux7+4Q/u7+7p2c7zvFgqlTL5fN7I5XJmzrJS6XQ6mU6nzWQymZqcmEiOj4+boyOjqdOnThkC5zNr4V4g/LWv5asHQBnfWqjh5tuHbnRCz2Prywd/+a0HH3roxz6fj2/lD6hUKuVCoWAWCgUzZ1lGNps1M5mMaRiGMZ1ImJOTk2ZsPGaePn06eeL4cXP8ypXcPJN+wZ8ARISN91VioZ/wy5nQKxnowNZt2+45dvLErwVBUN1alHK5nK9OfyNnWalsNmuYpmmYpmkmpqZS4+PjycvDl83z586lBo8cMS3LyjXwE6D28Qxit3oPBKcrR/eTT/1kn5thJiLieT6oKEq3oijdDTzcLhQKqXw+b+bzedPKZo10Om2mUikzOT1tTExMmPF43By6NJQ6Ojg4ff7cuewSgZ/7cQVxW4Unha38yBA4X3jjTTetW+0VSxRFTRRFTdO0RupPMZ/PpwqFgmFls0Y2m02l02mjWn9SExMT5sjlkeSnZ8+aJ44fT01OTlpz6s2CBwFOfpdVbR3p0DwRrSeiPiIKEdHNzz7/3Hf7+/t33LA/CkulQs7KZaycZeUsK5vNZLPpdMpKpVLZZDKZnU5MZxOJhDVx9aoVi8Wy1d2fmQXez/34Rpj+NhFliWiUiC4TUdmtytGtqur+N99+68t79+27S1XVaKsngYwRq2/tWIoW0mzb5UwmEx88cuTv3/zafe8ahnGYiK46PaF5WZa/dOb8uaeivb278W0AJ8RjseO7b93xTCKReHfuyfliE7qVErPhrT//6W6EGZzUE43ufv0Pb95NsxfoGtZsoDki6tu7b9+dWHJw2p69e+8konXV3DkWaFlV1SiWG5wWCoV6iEhxMtBERD6fz+fHcoPTOI7jiWgTEW0jorWNbGK0MqEBXPPs88898O8PP3j692+8/ujmLVvuIaItiz0ekxZWtf7+/h179u7dsf+OO+ir995r/urVV38hcL63i3blvwg0eJogCNr3H374yaFLQ4bA+a4R0eRKdGiAz43P5/M/8tij36AFtvMcndATExP4DsB1urq6lvX7o729t9Ls1ViO5twOjAkNnsPzfJBm7yXiUDnA84rFYppmb9hCoMH78vm8UQ00IdDgeZZlGTR7XzkCDQxM6FwuhUADM0zTNGj2f/8g0OB96XS6NqFtBBo8LzE1lcSEBmZMTU2lCLscwIqx0bHahEblAO8bHh7GLgew4+jgIDo0sKFSqRQvXbxoVTs0Kgd4W/Wy94LPOoVAg6fkcrna0y3bCDR4f0LPBrqECQ1MyGQyC172RqDBcxa77I1Ag+ckk0lMaGAo0NPTtZNCBBq8Lx6PY9sO2DF+ZRwdGthx6pNPptGhgRkfHTuWQuUAJpRKpbRhGAUiKhftCioHeFs+n190OiPQ4CnVpy8o0CKvBoxAg3cm9BL3cSDQ4CnpdNpA5QCWAr3oraMINHjK9BKXvRFo8JRrk5OL3piEQIOnXL16NYXKAcy4eOFiEhMamHH2zBlcWAE2VCqV8tHBQZOICgtd9kagwTMKhcKCz2eHQIPn5PP55FJ1A4EG7wR69ln75322JAQaPCeTySy5w4FAg2dks1l0aGCHYRhL3jqKQINnTCcSplOVg8PygtsmJyeXvBcaExo8Y2x0DJUD2HHhwgXHKgeA644ODi75v1UQaPCEmZmZ/PiVKzkimkHlAM9b6mUoEGjwlNxnL1ZvOxFobNuBu4HOWg3dmNRqoDHVwVVWzko7GWgBSwxuMgwj6WTl4LHE4CbTNBu6SogJDZ6QmJpq6KJKK4HmiMiPJQY3xePxFBHlnaocASwxuGnk8ojhZOXAhAZXnT1zBpUD2GDbZB//6KMln48DExo8oVAs5CzLKhBRBR0aPC9nWVaj07nVyoFAg2ssK5ehBi+qtDShOY5D5QA3J3TOyQkt9PT0yFhmcEs6nUo7Gug1HR0SlhlcC3QmY1EDz5jUaqCD3d3dISwzuCVlmllqcA+62UBzRCToER2VA1xjGIajHVqMRCIKlhnckphKOLrLIYTDYQQaXHPt2jXLqcpBRBRQVQQa3BOPxZzt0IqioEODa6anp3Pk4C6HKCsKJjS4aaaZBzfdoWVZwoQGtwNtOxFojoiEoCRhQgMTE9rX0dEhCYFAEGsMLARa2LlrVxjrC6xUDnFbf38E6wsuKzXz4KYmdO/aXkxoYKJycEQUjEajGtYXmJnQeiSCCQ3sdOi2tjZ0aHBbsZkHN1M5hFAohAkNbis7VjkURcGEBrc19PQFLVUOWVFUrC+sZs0EOiCKoo4lA5fZTgR69j6OYBDbdsDEhA7cMjAQ8vl8eJIZYCLQwo6dO1E3gJnKIW66eRPqBrAzoaPRKCY0MBFojojEzs5OXFQBZia02NbejosqwE7lUFUVF1WAmcohqKrahuUCZia0JMvo0PB5sJ0JtCRhlwOYqRyiJEmY0MBGoGVZFgVBQKCBiUALt+/ZE65OagDPB1oc2L4d/RnYmdDr+tbhPg5gItAcEYk9PT0INLBTOdZ0dKByADuVQ9M07HAAU4HGjUnATIcWZFz2BpY6tIzn4wCGAh0IBoOY0MBM5RBxYxKwEmi+d+1aied5vAwFMBFocd/+/ejPwEyghU2bNqE/AzsTel3fOvRnYCLQHBGJXV1duI8D2KkckbY2TGhgp3Louo4JDcxUDkFVVQQa2KkcsiyjcgA7lQPPxwFMVQ5JknBhBZiZ0P5AIIAJDUwEWti3f7/u8/l4LBMwEeit27ZhOgMzgRY33bwJOxzARKA5IhLw9AXA1ITu6OzEhAZ2Ah2JRNChgZ2TQk3TMKGBnQ6tKAo6NLBTOSRZRqCBncqBG5OAqcohiiJOCoGZCe0PBAJ4bULwFP8iXyuXy+X8cp6To6urCysMq2ZCJ+Ox2CksEbAS6LGfH3jh9UqlMoNlAq8H2iaia6+89NJ/Dr7yyjOFQsHEUoHXA10honOP/eiRv+wc2P7gG6+9duDDDz7446lPTh3HssFqxdn29S+lLHC+Wtj9RCQQkUREa4goRERfzM2UfsrzPG78B0fZtl0WffxXiOhvRFSufb5oV/6f09rHjXRou/qHFIkoQ0RXiOgSEV1IpVJXsdzgtEwmc5WIcit1UlirHTPVUOerbyNHDh/+J5YbnHbs6NF/EFFspQJdH+pyXbCHHvj2d96Jx2InseTglHgs9vH99339HSIaq+ZwRQI9X7gLiUTi5I5bBp7+1/vv/y6dTl+x7TlFBqC1zlxJp9Pj77/33m9337rj6UQi8XF1iK7ISeG8j68eBAIRyUS0jog6iEik1l7cnmvg89wCX+MW+Bo3z+Pqvzb383z15Lf+ja/+OwPV9zwR+YPBYKAnGpU7Ozvljs6OkK7rcljTFF3TlVAopMiKLEuSLCuKHApKksz7fH7EdGlDQ0OfPv7Io78hovPVznytOpmtaqAr9VN6sZPCZhe8NqVL1b9siIhG6yY95+C/m2sw9AsFerHAz/d23ePz+Tw/PDTkHx4aClTD7q/bCeLr3vuJKNC3fr00MDCg9/X1hbp7usOdXV1aJNIWDodVVQmFwqqq6sGgpEqyFBYEQeU4jrsRA62EQnEiOkFEp6vZmqm+L80N81JamSC13Y/ae1+T1cUt3DLCzzX5uXkPhtGREf/oyIhQF/5A3Vvt1zwR+QVBEHbfdlv4C5s3a33r+8LRnqjetqY9HNF1NaxpkVAopAUlKSzLcjgYDOp+v5+Z172ZKZUSRGQQUbYa5tp5W1NhbjXQ9ZPadmEyux3+Zg+ARioOt9RBUCwWfYcPHfIfPnSoFnhhzkHgr/u1P9rbK+3ctUvbunWrvnbd2nBnZ6fW1t6u67quhUIhTZZlTQmFdFEUNVEUw75VXH/GxsaGiShJRAX6bL/ZbjbMrXRoaLzjr+TEn++A4OvCLtRVn7lVyE9E/p27dqk7du7UN2zcoEWj0XBnV1dE13VN07SwqqqRoCRpkiSFg8GgLgiCa7cNFwoFY/u2/u9dHh7+K81uCy+5wbCSHRo+mx7zfex2/eEaPBjo5IkTgZMnTghzgj5fBfLrui7u2btX27xli7Zh4wa9u7tba2tv1yKRiK6qqqYoihaUJE2W5YgoihrP80Iri1ipVIovv/jigcvDw59W+7K97EmDCc18/WmlAvFzAl9/AAhz68+GjRvl2/fs0Tdv3qz3ru0Nd3R0aG3t7ZFwOKypqhpWQqFIMBjUJEkKC4KgzczM5GPj4x+/8LMDb7x68OAhIjpT3c0oN7JAi03oZQW6iO3nz53A+Rrd4qQmg7/k1J9zAAgLdP/5ToIrRJQiojgRTVTDPFO0K5Um/+2oHKwp2pWm6s8iB8BKnfw2ciDUdshKddt09kqsh3+Z0wGJYrv/O3XyW9slq23P2URkr0SeMKHB7ZPf+j+vpa25pk8KAbwKnQEQaAAEGgCBBkCgAYEGQKABEGgABBoAgQYEGgCBBkCgARBoAAQaEGgAr/ofI4sQU/NV5p0AAAAASUVORK5CYII=", new byte[0]);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Drawable drawable = new BitmapDrawable(_mContext.getResources(), bitmap);
                ll_background.setBackgroundDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }

            z012AlbumImagePath albumImagePath = _allPathList.get(position);
            ImageView imageView = new ImageView(_mContext);
            LinearLayout.LayoutParams imageP = new LinearLayout.LayoutParams(_image_width, _image_height);
            imageView.setLayoutParams(imageP);
            // isPreview is false, so an existing thumbnail file is used before the full image is
            // decoded.
            albumImagePath.showImage(_mContext, imageView, _image_width, _image_height, false);
            ll_background.addView(imageView);
            linearLayout.addView(ll_background);

            TextView textView = new TextView(_mContext);
            // The name goes through fTruncateChars with a limit of 8 before being shown.
            String filename = z012MyTools.Instance.fTruncateChars(albumImagePath.getName(), 8);
            String countSTR = "(" + albumImagePath.getCount() + ")";
            // The span runs from just after "(" to just before ")". For example, with filename
            // "Camera" and count 12, the text is "Camera(12)", _start is 7 and _end is 9, so only
            // "12" is coloured.
            int _start = (filename + "(").length();
            int _end = (filename + "(" + albumImagePath.getCount()).length();
            // 0xffff0000 is opaque red in ARGB, applied only to the count digits.
            textView.setText(z012MyAndoridTools.Instance.spannedColorSpan(filename + countSTR, 0xffff0000, _start, _end));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            // The size is in raw pixels, two less than the shared default font size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, z012AlbumSelectPhoto.defaultFontSize - 2);
            linearLayout.addView(textView);
        } else {
            // In the reuse branch only the image and the label text are replaced. The sizes,
            // padding, background and text style set when the cell was first built are kept. The
            // cast assumes convertView was produced by this adapter.
            linearLayout = (LinearLayout) convertView;
            ImageView imageView = (ImageView) ((LinearLayout) linearLayout.getChildAt(0)).getChildAt(0);
            z012AlbumImagePath albumImagePath = _allPathList.get(position);
            albumImagePath.showImage(_mContext, imageView, _image_width, _image_height, false);

            TextView textView = (TextView) linearLayout.getChildAt(1);
            String filename = z012MyTools.Instance.fTruncateChars(albumImagePath.getName(), 8);
            String countSTR = "(" + albumImagePath.getCount() + ")";
            int _start = (filename + "(").length();
            int _end = (filename + "(" + albumImagePath.getCount()).length();
            textView.setText(z012MyAndoridTools.Instance.spannedColorSpan(filename + countSTR, 0xffff0000, _start, _end));
        }
        return linearLayout;
    }

    /**
     * A null list leaves the adapter empty rather than failing. notifyDataSetChanged makes the
     * grid call getView again for the new contents.
     */
    public void setDataList(List<z012AlbumImagePath> allPathList) {
        _allPathList.clear();
        List<z012AlbumImagePath> mAllPathList = allPathList == null ? new ArrayList<z012AlbumImagePath>() : allPathList;
        _allPathList.addAll(mAllPathList);
        this.notifyDataSetChanged();
    }
}
