package com.pelvelio.carbook.util;

import com.pelvelio.carbook.utils.ChosePicDialog;

/**
 * The name the newer screens use for utils.ChosePicDialog (the list dialog of choices).
 */
public class DialogUtil extends ChosePicDialog {
}
