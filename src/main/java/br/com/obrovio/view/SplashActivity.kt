/*
 * Shows the splash screen while Dexter checks the camera and external-storage permissions,
 * starting from onCreate. When every permission is granted, SplashNavigator is posted to run after
 * 2 seconds. If any permission is refused, a dialog offers SplashRetryListener or
 * SplashExitListener instead. When Dexter asks for a rationale, a dialog with only an OK button
 * hands the PermissionToken to PermissionRetryListener.
 */
package br.com.obrovio.view

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AlertDialog

import br.com.obrovio.R

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class SplashActivity : BaseActivity(), MultiplePermissionsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        requestPermissions()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            // Handler() binds to the looper of the calling thread, and the navigator runs after
            // 2000 ms.
            Handler().postDelayed(SplashNavigator(this), 2000L)
        } else {
            showDialog(
                title = getString(R.string.permissions),
                message = getString(R.string.permissions_warning),
                positiveText = getString(R.string.back),
                negativeText = getString(R.string.close),
                positiveListener = SplashRetryListener(this),
                negativeListener = SplashExitListener(this)
            )
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest?>,
        token: PermissionToken
    ) {
        // The negative text and listener are both null, so showDialog adds only the OK button, and
        // the token is passed to PermissionRetryListener.
        showDialog(
            title = getString(R.string.permissions_title),
            message = getString(R.string.permissions_message),
            positiveText = getString(android.R.string.ok),
            negativeText = null,
            positiveListener = PermissionRetryListener(token),
            negativeListener = null
        )
    }

    private fun showDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String?,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this)
            .setTitle(title).setMessage(message).setIcon(R.mipmap.ic_launcher).run {
                setPositiveButton(positiveText, positiveListener)
                // The negative button is added only when text is given; a null negativeListener
                // with non-null text still adds a button that simply closes the dialog.
                if (negativeText != null) {
                    setNegativeButton(negativeText, negativeListener)
                }
                show()
            }
    }

    fun requestPermissions() {
        // This listener receives onPermissionsChecked once both permissions have been resolved, or
        // the rationale callback first when the user must be told why they are needed.
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(this)
            .check()
    }
}
