// Stand-in for kotterknife (kotterknife.bindView), which is not served: read-only property
// delegates that look a view up by id on first read and keep it, for the owners the app uses.
package kotterknife

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
        BoundView(id) { it.findViewById<View>(id) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> =
        BoundView(id) { it.findViewById<View>(id) }

/** Looks in the fragment's view, so it must be read after onCreateView returned one. */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        BoundView(id) { it.view?.findViewById<View>(id) }

private class BoundView<in R, out V : View>(
        private val id: Int,
        private val find: (R) -> View?
) : ReadOnlyProperty<R, V> {
    private var view: View? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): V {
        val found = view ?: find(thisRef)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        view = found
        return found as V
    }
}
