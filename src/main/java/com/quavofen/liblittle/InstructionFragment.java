/*
 * Fragment that inflates the instruction layout and fills its description text view from a string
 * resource.
 */
package com.quavofen.liblittle;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InstructionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instruction, container, false);
        CharSequence text = getResources().getText(R.string.instruction_description);
        TextView textViewDescription = (TextView) rootView.findViewById(R.id.text_description);
        // The resource text is rendered as HTML, so markup in instruction_description appears as
        // styled text rather than raw tags.
        textViewDescription.setText(Html.fromHtml(text.toString()));
        return rootView;
    }
}
