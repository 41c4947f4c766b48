// Replacement for andbase's AbDialogFragment, written for this app: the framework DialogFragment its dialogs extend
// (they build their own views in onCreateView).
package com.ab.fragment;

import android.app.DialogFragment;

public class AbDialogFragment extends DialogFragment {
}
