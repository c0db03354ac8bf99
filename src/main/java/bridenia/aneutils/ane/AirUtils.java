package bridenia.aneutils.ane;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

public class AirUtils {

  public static final String TAG = "AirUtils";

  /**
   * initContext must set this before getActivity or getWindow is called, unless setActivity has
   * supplied an activity.
   */
  public static ExtensionContext ctx;

  public static Boolean logEnabled = true;
  private static Activity _act;

  /**
   * An activity given through setActivity takes precedence over the context's. With neither set,
   * this throws NullPointerException.
   */
  public static final Activity getActivity() {
    return _act != null ? _act : ctx.getActivity();
  }

  /**
   * Transforms a FREBitmapData into a Bitmap.
   *
   * @param obj FREBitmapData to be converted.
   * @return The Bitmap, or null if the conversion failed.
   */
  public static final Bitmap getBitmapFromFREBitmapData(FREObject obj) {
    // Any failure, including a non-bitmap object or a null argument, is caught and returns null
    // rather than throwing.
    Bitmap bitmap = null;

    try {
      FREBitmapData frebd = (FREBitmapData) obj;
      Paint paint = new Paint();
      // This swaps red and blue channels, the same matrix used in FREImageUtils.
      ColorMatrix ma = new ColorMatrix(new float[]{
              0, 0, 1, 0, 0,
              0, 1, 0, 0, 0,
              1, 0, 0, 0, 0,
              0, 0, 0, 1, 0});
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(ma);
      paint.setColorFilter(filter);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      frebd.acquire();
      try {
        bitmap = Bitmap.createBitmap(frebd.getWidth(), frebd.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(frebd.getBits());
      } finally {
        frebd.release();
      }
      Canvas canvas = new Canvas(bitmap);
      // The bitmap is redrawn over itself so the swap filter is applied in place; SRC replaces
      // the pixels instead of blending the swapped colours over the originals.
      canvas.drawBitmap(bitmap, 0, 0, paint);
    } catch (Exception e) {
      e.printStackTrace();
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Converts a FREObject into a boolean.
   *
   * @param obj FREObject to be converted.
   * @return true, or false if it was not possible to convert the FREObject into a boolean.
   */
  public static final Boolean getBooleanFromFREObject(FREObject obj) {
    // A null argument or a failed conversion returns false, which callers cannot tell apart from a
    // real false.
    Boolean bool = false;
    try {
      bool = obj.getAsBool();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bool;
  }

  /**
   * Coverts a FREArray with String keys and values into a Bundle.
   * <p>
   * The keys on the given FREArray are the keys on the Bundle.
   * The values on the FREArray are the values on the Bundle linked to their respective key.
   * <p>
   * The lengh of the given FREArrays do not need to be the same.
   *
   * @param freObjKeyArray   An array of strings to work as keys on the Bundle
   * @param freObjValueArray An array of strings to work as values linked to their respective keys
   * @return The bundle or null if it was not possible to convert the FREArray into a Bundle
   */
  public static final Bundle getBundleOfStringFromFREArrays(FREArray freObjKeyArray, FREArray freObjValueArray) {
    Bundle bundle = new Bundle();
    {
      try {
        // Only pairs up to the shorter array are used. For 3 keys and 2 values the Bundle gets 2
        // entries, and the extra key is ignored.
        long length = Math.min(freObjKeyArray.getLength(), freObjValueArray.getLength());

        for (int i = 0; i < length; i++) {
          try {

            // A repeated key replaces the earlier value. A pair that fails is skipped and the
            // remaining pairs are still added.
            bundle.putString(getStringFromFREObject(freObjKeyArray.getObjectAt(i)),
                    getStringFromFREObject(freObjValueArray.getObjectAt(i)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      } catch (Exception e) {
        // Only a failure outside the per-pair loop, such as reading a length, makes the whole
        // result null.
        e.printStackTrace();
        bundle = null;
      }
    }
    return bundle;
  }

  /**
   * Converts a FREObject into a double.
   *
   * @param obj FREObject to be converted.
   * @return a number or 0 if it was not possible to convert the FREObject into a double.
   */
  public static final double getDoubleFromFREObject(FREObject obj) {
    // Returns 0 on failure, which cannot be told apart from an actual 0.
    double number = 0;
    try {
      number = obj.getAsDouble();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return number;
  }

  /**
   * Transforma um objeto FREObject para um inteiro
   *
   * @param obj FREObject to be converted.
   * @return the number or 0 if it was not possible to convert the FREObject into an int.
   */
  public static final int getIntFromFREObject(FREObject obj) {
    // Returns 0 on failure, which cannot be told apart from an actual 0.
    int num = 0;
    try {
      num = obj.getAsInt();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return num;
  }

  /**
   * Coverts a FREArray with FREBitmapData objects into a List of Bitmap
   *
   * @param freObjArray an array of FREBitmapData
   * @return The list of Bitmap converted or null whether the conversion was not possible.
   */
  public static final List<Bitmap> getListOfBitmapFromFREArray(FREArray freObjArray) {
    List<Bitmap> list = new ArrayList<Bitmap>();
    {
      try {
        for (int i = 0; i < freObjArray.getLength(); i++) {
          try {
            // getBitmapFromFREBitmapData returns null instead of throwing, so a bad element adds a
            // null entry. The list only shortens if getObjectAt itself throws.
            list.add(getBitmapFromFREBitmapData(freObjArray.getObjectAt(i)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        list = null;
      }
    }
    return list;
  }

  /**
   * Coverts a FREArray with FREObjects of Strings into a List of Strings.
   *
   * @param freObjArray an array of FREObjects holding strings
   * @return The list of String converted or null whether the conversion was not possible.
   */
  public static final List<String> getListOfStringFromFREArray(FREArray freObjArray) {
    List<String> list = new ArrayList<String>();
    {
      try {
        for (int i = 0; i < freObjArray.getLength(); i++) {
          try {
            // A failed string conversion adds null, so list positions stay aligned with the array.
            list.add(getStringFromFREObject(freObjArray.getObjectAt(i)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        list = null;
      }
    }
    return list;
  }

  /**
   * Converts a FREObject into a String.
   *
   * @param obj FREObject to be converted.
   * @return The text or null if it was not possible to convert the FREObject into a String
   */
  public static final String getStringFromFREObject(FREObject obj) {
    // A null argument or failed conversion returns null.
    String str = null;
    try {
      str = obj.getAsString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  public static final void initContext(ExtensionContext context) {
    // This is a static field, so the last context passed in is used by every caller.
    ctx = context;
  }

  public static final Window getWindow() {
    return getActivity().getWindow();
  }

  /**
   * Converts a value into a FREObject
   *
   * @param value Value to be converted to FREObject
   * @return The FREObject or null if it was not possible to convert the value.
   */
  public static FREObject returnFreObj(double value) {

    // Returns null if the value cannot be converted, and callers must handle that.
    FREObject res = null;
    try {
      res = FREObject.newObject(value);
    } catch (Exception e) {
      Log.d(TAG, String.valueOf(e.getMessage()));
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Converts a value into a FREObject
   *
   * @param value Value to be converted to FREObject
   * @return The FREObject or null if it was not possible to convert the value.
   */
  public static FREObject returnFreObj(int value) {

    FREObject res = null;
    try {
      res = FREObject.newObject(value);
    } catch (Exception e) {
      Log.d(TAG, String.valueOf(e.getMessage()));
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Converts a value into a FREObject
   *
   * @param value Value to be converted to FREObject
   * @return The FREObject or null if it was not possible to convert the value.
   */
  public static FREObject returnFreObj(String value) {

    FREObject res = null;
    try {
      res = FREObject.newObject(value);
    } catch (Exception e) {
      Log.d(TAG, String.valueOf(e.getMessage()));
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Converts a value into a FREObject
   *
   * @param value Value to be converted to FREObject
   * @return The FREObject or null if it was not possible to convert the value.
   */
  public static FREObject returnFreObj(boolean value) {

    FREObject res = null;
    try {
      res = FREObject.newObject(value);
    } catch (Exception e) {
      Log.d(TAG, String.valueOf(e.getMessage()));
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Pass null to fall back to the context's activity again.
   */
  public static final void setActivity(Activity act) {
    _act = act;
  }

}
