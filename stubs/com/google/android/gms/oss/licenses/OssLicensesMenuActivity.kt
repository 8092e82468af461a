// Stands for Play services' OSS licenses menu (com.google.android.gms:play-services-oss-licenses),
// which the registry does not serve: an activity that lists nothing and only shows its title.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle

class OssLicensesMenuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
    }
}
