package com.gg.widget.datedialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date dialog opening on today. The picked date goes to the callback given to getData, as
 * "yyyy-MM-dd".
 */
class DatePickerFragment : DialogFragment() {

    private var mCallBack: DataCallBack? = null

    fun getData(callBack: DataCallBack) {
        mCallBack = callBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        return DatePickerDialog(requireActivity(), { _, year, month, day ->
            mCallBack?.getData(String.format("%d-%02d-%02d", year, month + 1, day))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }
}
