/*
 * Shows one category's items from a pager tab in a two-column grid, with Room serving as the only
 * source the grid reads from. setupViews resolves the category from the pager position and
 * observes that category's rows. It then calls fetchItemsForCategory, which downloads the
 * Firestore collection only when no rows are stored yet. That method clears the lock on items
 * listed in the unlock table and inserts them, which re-triggers the observer. Taps route locked
 * items through an unlock dialog and an ad; other items open through ApiActivity.
 */
package app.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import utils.RecyclerItemClickListener
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.activitys.ApiActivity
import com.app.backupandrestoreapps.model.ItemDataApi
import com.app.backupandrestoreapps.model.UnlockItems
import com.google.firebase.firestore.FirebaseFirestore
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.adapters.ItemAdapter
import helpers.DialogHelper
import helpers.InterstitialAdHelper

/**
 * One instance per tab; the pager position decides which entry of ApiActivity.catList it shows.
 */
class DynamicFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    var adapter: ItemAdapter? = null
    private var position = 0
    /**
     * Holds the last Firestore download; the grid itself is filled from the database observer, not
     * from this list.
     */
    var items: ArrayList<ItemDataApi>? = null
    /**
     * Starts as a non-null string, so it is replaced only if the category lookup in setupViews
     * succeeds.
     */
    var categoryName: String? = "null"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dynamic, container, false)
        setupViews(view)
        return view
    }

    /**
     * Checks the stored rows by category name, but queries Firestore by categoryId, which is used
     * as the collection name.
     */
    private fun fetchItemsForCategory(categoryId: String) {
        lifecycleScope.launch {
            delay(300)
            withContext(Dispatchers.Main) {
                val savedItems = database.itemDataDao().loadItemsByCatName(categoryName!!)

                // Stored rows mean the tab was filled before, so no network call is made and the
                // observer alone shows them.
                if (savedItems.isEmpty()) {
                    progressBar?.visibility = View.VISIBLE
                    FirebaseFirestore.getInstance()
                        .collection(categoryId)
                        .get()
                        .addOnSuccessListener { queryDocumentSnapshots ->
                            val newData: ArrayList<ItemDataApi> = ArrayList()
                            for (documentSnapshot in queryDocumentSnapshots.documents) {
                                val item = documentSnapshot.toObject(ItemDataApi::class.java)
                                // Each document is tagged with this tab's category so later
                                // loadItemsByCatName and getItemsByCatName queries find it.
                                newData.add(item!!.apply { catName = categoryName })
                            }
                            items = newData

                            // Save the data to the database
                            if (items!=null && items!!.isNotEmpty()) {
                                lifecycleScope.launch {
                                    withContext(Dispatchers.Main) {
                                        val unlockItems = database.unlockItemsDao().getAllUnlockItems()
                                        // Marks downloaded items unlocked when their itemId
                                        // matches an UnlockItems mPath. For example, unlocks {"a"}
                                        // against items "a" and "b" unlock only "a".
                                        unlockItems.forEach { item ->
                                            items!!.forEach { pic ->
                                                if (pic!!.itemId == item.mPath) {
                                                    pic.isLock = false
                                                }
                                            }
                                        }
                                    }
                                    withContext(Dispatchers.Main) {
                                        delay(300)
                                        // Runs after the lock pass so rows are stored with their
                                        // final lock state; inserting them fires the observer,
                                        // which fills the grid and hides the progress bar.
                                        database.itemDataDao().insertAll(items)
                                    }
                                }
                            }
                        }
                        .addOnFailureListener { e ->
                            progressBar?.visibility = View.GONE
                            e.printStackTrace()
                        }
                }
            }
        }
    }

    private fun setupViews(view: View) {
        try {
            // Any exception here is swallowed, so fields not yet assigned keep their defaults
            // (position 0, the initial categoryName).
            position = FragmentPagerItem.getPosition(arguments)
            categoryName = ApiActivity.catList!![position].catName!!
        } catch (exception: Exception) {
            exception.message
        }
        try {
            progressBar = view.findViewById(R.id.progressBar)
            recyclerView = view.findViewById(R.id.recycler_view)

        } catch (exception: Exception) {
            exception.message
        }

        // Two columns, scrolling vertically, with cells of uneven height allowed.
        recyclerView!!.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = ItemAdapter(requireActivity())
        recyclerView!!.adapter = adapter
        progressBar?.visibility = View.GONE
        categoryName?.let {
            // The observer is tied to the fragment's view, so it goes with the view when the pager
            // destroys it.
            database.itemDataDao().getItemsByCatName(it).observe(viewLifecycleOwner) { data ->
                adapter?.replaceItems(data!!)
                // Hide progress bar
                if (data.isNotEmpty()) {
                    progressBar?.visibility = View.GONE
                }
            }
        }
        // Runs after the observer is registered, so stored rows appear at once and downloaded rows
        // arrive through the same observer.
        fetchItemsForCategory(ApiActivity.catList!![position].catID!!)

        recyclerView!!.addOnItemTouchListener(
            RecyclerItemClickListener(
                requireActivity()
            ) { view, position ->
                    if (adapter?.items!![position]!!.isLock) {
                        // Inside this lambda, position is the tapped adapter index and shadows the
                        // pager position field.
                        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                        builder.setTitle(getString(R.string.unlock_pic))
                        builder.setMessage(getString(R.string.watch_ad))
                        builder.setCancelable(false)
                        // set positive button
                        builder.setPositiveButton(getString(R.string.unlock)) { dialogInterface, i ->
                            dialogInterface.dismiss()
                            // The second callback opens the item and the fourth records the
                            // unlock; the first and third do nothing.
                            InterstitialAdHelper.getInstance()!!.showAd(
                                requireActivity(),
                                {
                                },
                                {
                                    openItem(view, position)
                                },
                                {
                                },
                                {
                                    lifecycleScope.launch {
                                        withContext(Dispatchers.Main) {
                                            // Writes the id to the unlock table so later downloads
                                            // in fetchItemsForCategory start this item unlocked.
                                            if (adapter?.items!![position]!!.itemId == null) return@withContext
                                            val mPath = adapter?.items!![position]!!.itemId ?: return@withContext
                                            val item = UnlockItems(mPath = mPath)
                                            database.unlockItemsDao().insertUnlockItem(item)
                                        }
                                        withContext(Dispatchers.Main) {
                                            val mPath = adapter?.items!![position]!!.itemId
                                            // Clears the stored lock flag, so the observer
                                            // re-delivers the list and the item shows as unlocked.
                                            mPath?.let { database.itemDataDao().updateLock(it,false) }
                                        }
                                    }
                                }
                            )
                        }
                        // Cancelling only closes the dialog; the item stays locked and nothing is
                        // stored.
                        builder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, i -> // If user click no then dialog box is canceled.
                            dialogInterface.dismiss()
                        }
                        // Create the Alert dialog
                        val alertDialog: AlertDialog = builder.create()
                        // Show the Alert Dialog box
                        alertDialog.show()
                    } else {
                        // Unlocked items skip the ad; the first and third callbacks both open the
                        // item.
                        DialogHelper.getInstance()?.showDialog(
                            requireActivity(),
                            {
                                openItem(view, position)
                            },
                            {
                            },
                            {
                                openItem(view, position)
                            },
                            true,
                            false
                        )
                    }
            }
        )
    }

    /**
     * The cast requires the fragment to be hosted by ApiActivity; the current adapter list and the
     * tapped index go along with the category name.
     */
    private fun openItem(view: View, position: Int) {
        (activity as ApiActivity).onItemSelected(
            adapter!!,
            view,
            adapter?.items,
            position,
            categoryName!!
        )
    }

    /**
     * Lazy, so requireActivity is first called when setupViews uses the database, which is after
     * the fragment is attached.
     */
    private val database: AppDatabase by lazy { AppDatabase.getInstance(requireActivity()) }
    companion object {
        fun newInstance(position: Int): DynamicFragment {
            val dynamicFragment = DynamicFragment()
            val bundle = Bundle()
            // Stores the position under the "someInt" key as the fragment's only argument.
            bundle.putInt("someInt", position)

            dynamicFragment.arguments = bundle

            return dynamicFragment
        }
    }
}
