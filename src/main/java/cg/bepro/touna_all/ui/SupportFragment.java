/*
 * Support screen that shows the app's version name and has cards that start an email to the
 * support address, open the website, or open ConditionsUser.
 */
package cg.bepro.touna_all.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cg.bepro.touna_all.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportFragment extends Fragment {
    /**
     * Stays empty if the package lookup fails, and the version label then shows nothing.
     */
    private String versionName = "";

    public SupportFragment() {
        // Required empty public constructor
    }


    private void sendFeedbackEmail() {
        //Create the intent
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The address comes from a string resource and is appended after the mailto: scheme.
        intent.setData(Uri.parse("mailto:" + getString(R.string.email_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion");

        // ACTION_SENDTO with a mailto: URI limits handlers to email apps, and the chooser lets the
        // user pick one; when none can start, a retry toast is shown instead of letting the
        // exception escape.
        try {
            //start email intent
            startActivity(Intent.createChooser(intent, "Utilisation de l'email ..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Réessayez s'il vous plaît", Toast.LENGTH_SHORT).show();
        }
    }

    private void openWebsite() {
        // Opens the website address string resource in whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.website_address)));
        getActivity().startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View supportView = inflater.inflate(R.layout.fragment_support, container, false);

        try {
            // Looks up this app's own package with no extra flags, only to read versionName.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView textViewVersionName = supportView.findViewById(R.id.version_txt);
        textViewVersionName.setText(versionName);

        CardView feedbackButton = supportView.findViewById(R.id.feedback_button);
        feedbackButton.setOnClickListener(view -> sendFeedbackEmail());

        CardView webBtn = supportView.findViewById(R.id.web_btn);
        webBtn.setOnClickListener(view -> openWebsite());

        CardView conditionsBtn = supportView.findViewById(R.id.conditions_btn);
        // The terms are shown in a separate activity, ConditionsUser.
        conditionsBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ConditionsUser.class);
            startActivity(intent);
        });

        return supportView;
    }

}
