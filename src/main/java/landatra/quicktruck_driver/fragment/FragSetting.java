/*
 * Settings screen with three entries, notification sound, app language and saved cards, routed by
 * onClick on view id. The sound entry opens the system ringtone picker; onActivityResult stores
 * the picked URI under Vars.key_ringtone and relabels the entry through getRingToneText. The
 * language entry builds a dialog from Support.getLanguages where a tap marks one row and records
 * its code, and OK saves that code and restarts the app from Index. The saved-cards entry opens
 * CardListActivity.
 */
package landatra.quicktruck_driver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_core.adapter.LanguagesAdapter;
import landatra.quicktruck_core.utils.Pojo_Language;
import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.Index;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.CardListActivity;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class FragSetting extends BaseFragment implements View.OnClickListener {


    Ringtone ringtone = null;
    /**
     * currentlanguage holds the code picked in the dialog; each dialog build resets it to the
     * saved language, "en" when none is saved.
     */
    String selectedLanguage, currentlanguage;
    TextView txtNotificationName, txtLanguage;
    /**
     * Request code sent with the picker and matched again in onActivityResult.
     */
    private int PickRingToneRequest = 111;
    View lyNotification, relativeLanguage, rlSavedCard;
    LanguagesAdapter adapter;
    ArrayList<Pojo_Language> pojoLanguages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_settings, container, false);

        // Unchecked cast: the host must be HomeActivity.
        v.findViewById(R.id.imgAppMenu).setOnClickListener(v_ -> {
            ((HomeActivity)activity).onClickMenu();
        });

        lyNotification = v.findViewById(R.id.lyNotification);
        relativeLanguage = v.findViewById(R.id.relative_language);
        rlSavedCard = v.findViewById(R.id.rlSavedCard);
        txtNotificationName = v.findViewById(R.id.txt_NotificationName);
        txtLanguage = v.findViewById(R.id.txt_default_language);
        txtLanguage.setText(Support.getAppLanguageName(activity));

        lyNotification.setOnClickListener(this);
        relativeLanguage.setOnClickListener(this);
        rlSavedCard.setOnClickListener(this);

        // The label shows the saved sound's title, or the default notification sound's title when
        // the saved value is empty.
        updateNotificationText(getRingToneText(Vars.key_ringtone));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //region Change Notification

    private void changeNotification() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.select_request_notification));
        // A null existing URI leaves no sound preselected in the picker.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, PickRingToneRequest);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.lyNotification) {
            changeNotification();
        } else if (vId == R.id.relative_language) {
            changeLanguage();
        } else if (vId == R.id.rlSavedCard) {
            Intent intent = new Intent(activity, CardListActivity.class);
            intent.putExtra("amount", "1");
            intent.putExtra("from","view");
            activity.startActivity(intent);
        }
    }


    private void changeLanguage() {
        // pick_Dialog is an inherited field. Every call ends with a freshly built dialog: a
        // showing dialog is dismissed and the method runs again, which now finds it not showing,
        // sets it to null and runs once more to build it.
        if (pick_Dialog == null) {
            pick_Dialog = new Dialog(activity);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.popup_languages);

            // Reset on each build, so a choice left after Cancel is dropped the next time the
            // dialog opens.
            currentlanguage = Support.GetPrefDefault(activity, Vars.Pref_App_Language, "en");
            RecyclerView recyclerView = pick_Dialog.findViewById(R.id.recycler_view);
            Button btn_Cancel = pick_Dialog.findViewById(R.id.btnCancel);
            Button btn_Ok = pick_Dialog.findViewById(R.id.btnOk);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            ArrayList<Pojo_Language> languages = Support.getLanguages(activity);

            // The adapter starts on a list from a second getLanguages call; the first tap hands it
            // languages, the list whose flags the handler sets.
            adapter = new LanguagesAdapter(Support.getLanguages(activity), i -> {
                // Clearing every flag before setting the tapped one keeps exactly one language
                // selected.
                for (int j = 0; j < languages.size(); j++) {
                    languages.get(j).setSelected(false);
                }
                languages.get(i).setSelected(true);
                currentlanguage = languages.get(i).getCode();
                // The lambda reads the adapter field at tap time, after this assignment has
                // finished.
                adapter.reload(languages);
            });

            recyclerView.setAdapter(adapter);

            btn_Cancel.setOnClickListener(view -> pick_Dialog.dismiss());

            btn_Ok.setOnClickListener(view -> {
                Support.SetPref(activity, Vars.Pref_App_Language, currentlanguage);
                Intent intent = new Intent(activity, Index.class);
                // NEW_TASK with CLEAR_TASK drops the current task, so every screen is created anew
                // from Index after the language is saved.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            });

            pick_Dialog.show();
        } else {
            if (pick_Dialog.isShowing()) {
                pick_Dialog.dismiss();
                changeLanguage();
            } else {
                pick_Dialog = null;
                changeLanguage();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled: on success a non-null URI is saved with a toast, a
        // null URI changes nothing, and any other result code shows the aborted toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PickRingToneRequest) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    // Saved as a string; getRingToneText parses it back into a URI.
                    Support.SetPref(activity, Vars.key_ringtone, uri.toString());
                    stopRingTone();
                    updateNotificationText(getRingToneText(Vars.key_ringtone));
                    showToast(getResources().getString(R.string.notification_saved));
                }
            }
        } else {
            if (requestCode == PickRingToneRequest) {
                showToast(getResources().getString(R.string.notification_action_aborted));
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void stopRingTone() {
        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
        }
    }

    public String getRingToneText(String key) {
        // The case label needs Vars.key_ringtone to be a constant. Only that key reads a saved
        // preference; any other key, and an empty saved value, give the title of the default
        // notification sound.
        switch (key) {
            case Vars.key_ringtone:
                String notification = Support.GetPref(activity, Vars.key_ringtone);
                if (!notification.equals("")) {
                    Ringtone selected = RingtoneManager.getRingtone(activity, Uri.parse(notification));
                    return selected.getTitle(activity);
                } else {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ring = RingtoneManager.getRingtone(activity, uri);
                    return ring.getTitle(activity);
                }
            default:
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ring = RingtoneManager.getRingtone(activity, uri);
                return ring.getTitle(activity);
        }
    }

    private void updateNotificationText(String name) {
        txtNotificationName.setText(name);
    }

    //endregion

}
