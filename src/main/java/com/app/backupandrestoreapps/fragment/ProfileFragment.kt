/*
 * Shows the shared ApiActivity.selectedItems list in a three-row horizontal staggered grid and
 * handles taps on it. With no network, a tap only shows a toast. An unlocked item goes straight to
 * the navigator and the adapter is refreshed, while a locked one opens a dialog that shows an
 * interstitial ad. The ad callbacks clear the item's lock, make it the only selected item and
 * write the unlock to the database. onCreateView must bind the view, then build the adapter, then
 * attach the listener, because each step reads the field set by the one before.
 */
package com.app.backupandrestoreapps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import helpers.InterstitialAdHelper
import effects.EffectRenderer
import app.ui.adapters.ApiAdapter
import utils.AppSettings
import utils.RecyclerItemClickListener
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.activitys.ApiActivity
import com.app.backupandrestoreapps.model.UnlockItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileFragment : Fragment() {

    /**
     * Lazy, so the database is fetched on the first getDatabase call, when the fragment is
     * attached and requireActivity cannot throw.
     */
    private val databaseLazy by lazy { AppDatabase.getInstance(requireActivity()) }

    private var recyclerView: RecyclerView? = null
    private var adapter:      ApiAdapter? = null
    /**
     * Stays null until setNavigator is called, and the tap handlers dereference it with !!, so it
     * must be set before the first tap.
     */
    private var navigator:    EffectRenderer? = null



    private fun onClickRcv() {
        // Needs recyclerView set by bindRecyclerView first; otherwise !! throws, and onCreateView
        // catches that.
        recyclerView!!.addOnItemTouchListener(
            RecyclerItemClickListener(
                requireContext(),
                { view, position ->
                    if (!AppSettings.isNetworkAvailable(requireActivity())) {
                        Toast.makeText(requireActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show()
                        return@RecyclerItemClickListener
                    }
                    // The position indexes the same list the adapter was built on, so grid
                    // positions and list entries line up.
                    val item = ApiActivity.selectedItems[position]!!
                    if (item.isLock) {
                        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        builder.setTitle(getString(R.string.unlock_pic))
                        builder.setMessage(getString(R.string.watch_ad))
                        // The dialog closes only through its two buttons.
                        builder.setCancelable(false)

                        builder.setPositiveButton(getString(R.string.unlock)) { dialog, _ ->
                            dialog.dismiss()
                            // Of the four callbacks, the second forwards the selection to the
                            // navigator and the fourth performs the unlock; the first and third do
                            // nothing.
                            InterstitialAdHelper.getInstance()!!.showAd(
                                requireActivity(),
                                { },
                                {
                                    navigator!!.onItemSelected("Profiles", position, adapter)
                                },
                                { },
                                {
                                    val updatedList = ApiActivity.selectedItems

                                    // Changes the shared list in place so the next refresh shows
                                    // it; with three items and position 1, the selection flags end
                                    // as false, true, false.
                                    updatedList[position]!!.isLock = false

                                    // Only the unlocked item stays selected
                                    updatedList.forEachIndexed { index, item -> item!!.isSelected = index == position }

                                    // The coroutine is bound to the fragment's lifecycle, and both
                                    // blocks run in turn on the main thread, so the lock update
                                    // follows the insert.
                                    lifecycleScope.launch {
                                        withContext(Dispatchers.Main) {
                                            // A null itemId skips the insert; the stored
                                            // UnlockItems row keeps the item id as mPath.
                                            val itemId = ApiActivity.selectedItems[position]!!.itemId ?: return@withContext
                                            val unlockId = ApiActivity.selectedItems[position]!!.itemId ?: return@withContext
                                            val unlockItem = UnlockItems(mPath = unlockId)

                                            getDatabase().unlockItemsDao().insertUnlockItem(unlockItem)
                                        }

                                        withContext(Dispatchers.Main) {
                                            val itemId = ApiActivity.selectedItems[position]!!.itemId
                                            itemId?.let {
                                                getDatabase().itemDataDao().updateLock(itemId, false)
                                            }
                                        }
                                    }

                                    // Runs right after the coroutine is launched, not after the
                                    // writes finish; the in-memory flags are already changed by
                                    // then.
                                    try {
                                        adapter!!.refresh()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            )
                        }
                        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                        builder.create().show()
                    } else {
                        // Unlocked items need no ad: the tag "Profiles", the position and the
                        // adapter go straight to the navigator.
                        navigator!!.onItemSelected("Profiles", position, adapter)
                        try {
                            adapter!!.refresh()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            )
        )
    }

    fun getDatabase(): AppDatabase{
        return databaseLazy
    }

    fun bindRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    fun setupRecyclerView() {
        // Built on ApiActivity.selectedItems, the list the tap handler indexes by position.
        adapter = ApiAdapter(requireActivity(), ApiActivity.selectedItems)
        recyclerView!!.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        recyclerView!!.itemAnimator  = DefaultItemAnimator()
        recyclerView!!.adapter       = adapter

    }

    fun setNavigator(navigator: EffectRenderer?) {
        this.navigator = navigator
    }

    override fun onCreateView(
        inflater:           LayoutInflater,
        container:          ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // Any failure here is only printed, and the inflated view is still returned, possibly
        // without an adapter or click listener.
        try {
            bindRecyclerView(view)
            setupRecyclerView()
            onClickRcv()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    companion object
}
