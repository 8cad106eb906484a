// Stand-in for Kotlin Android Extensions' synthetic view properties (kotlinx.android.synthetic), a
// compiler plugin this Maven build does not run: the views of layout user_edit_frag_xssc that the
// app's fragment reads, looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.user_edit_frag_xssc

import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import net.xssc.app.R

/**
 * Each read searches again and throws when the fragment has no view; the plugin caches views and
 * yields null instead.
 */
val Fragment.user_info_avatar: CircleImageView get() = view!!.findViewById(R.id.user_info_avatar)
val Fragment.user_info_change_user: TextView get() = view!!.findViewById(R.id.user_info_change_user)
val Fragment.user_info_mobile_group: View get() = view!!.findViewById(R.id.user_info_mobile_group)
val Fragment.user_info_nick_name_group: View get() = view!!.findViewById(R.id.user_info_nick_name_group)
val Fragment.user_info_bind_account: View get() = view!!.findViewById(R.id.user_info_bind_account)
val Fragment.user_info_nick_name: TextView get() = view!!.findViewById(R.id.user_info_nick_name)
val Fragment.user_info_user_id: TextView get() = view!!.findViewById(R.id.user_info_user_id)
val Fragment.user_info_expire_time: TextView get() = view!!.findViewById(R.id.user_info_expire_time)
val Fragment.user_info_mobile: TextView get() = view!!.findViewById(R.id.user_info_mobile)
val Fragment.user_info_bind_group: LinearLayout get() = view!!.findViewById(R.id.user_info_bind_group)
