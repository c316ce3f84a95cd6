/*
 * Shows short messages to the user as toasts, either plain through Toast.makeText or with a custom
 * layout whose TextView contentToast receives the text. Text arrives either as a string or as a
 * string resource id. showToastIf and showToastIfRes choose between a success and a failure text
 * from the sign of an id and show it with showMessage. Most methods do nothing when the context is
 * null, and the two debug methods have empty bodies and show nothing.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ping.topmusic.tubeplayer.R;

public final class ToastUtil  {
    /**
     * Plain toast with a long duration; a null context or string shows nothing.
     */
    public static void showToast( Context context, String string) {
        if(context != null && string != null) {
            Toast.makeText(context,string,Toast.LENGTH_LONG).show();
        }
    }

    public static void showMessage( Context context, String string) {
        if(context != null && string != null) {
            Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the toast shows this view in place of its default one.
            View layout = inflater.inflate(R.layout.j595_k8glkcmfs6svihsamt91u4kzpp2nmuj95nhx, null);
            TextView content = (TextView) layout.findViewById(R.id.contentToast);
            content.setText(string);
            toast.setView(layout);
            toast.show();
        }
    }

    public static void showDebugToast( Context context, String string ){
    }

    public static void showDebugMessage( Context context, int resID ){
    }

    /**
     * Resolves resID to text; an unknown id makes getString throw Resources.NotFoundException.
     */
    public static void showCustomToastRes( Context context, int resID) {
        if(context != null) {
            String string = context.getResources().getString(resID);

            Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.j595_k8glkcmfs6svihsamt91u4kzpp2nmuj95nhx, null);
            TextView content = (TextView) layout.findViewById(R.id.contentToast);
            content.setText( context.getResources().getString(resID) );
            toast.setView(layout);
            toast.show();
        }
    }

    public static void showLongToastRes( Context context, int resID) {
        if(context != null) {
            String string = context.getResources().getString(resID);

            Toast toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.j595_k8glkcmfs6svihsamt91u4kzpp2nmuj95nhx, null);
            TextView content = (TextView) layout.findViewById(R.id.contentToast);
            content.setText( context.getResources().getString(resID) );
            toast.setView(layout);
            toast.show();
        }
    }


    /**
     * Same as showMessage with a long duration, but a null string is not filtered out.
     */
    public static void showLongCustomToast( Context context, String string) {
        if(context != null) {
            Toast toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.j595_k8glkcmfs6svihsamt91u4kzpp2nmuj95nhx, null);
            TextView content = (TextView) layout.findViewById(R.id.contentToast);
            content.setText(string);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Shows this fixed text through showToast.
     */
    public static void showNotSupported( Context context ) {
        showToast(context, "Comming soon!");
    }

    public static void showToastIf(Context context, long id, String successMessage, String failureMessage) {
        // id 0 or above picks successMessage; any negative id, such as -1, picks failureMessage.
        String content = id >= 0? successMessage : failureMessage;
        showMessage(context, content);
    }
    public static void showToastIfRes(Context context, long id, int successRes, int failureRes) {
        // The context is used here before showMessage's null check, so it must be non-null.
        String successMessage = context.getString(successRes);
        String content = id >= 0? successMessage : context.getString(failureRes);
        showMessage(context, content);
    }
}
