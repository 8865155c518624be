/*
 * Builds the home screen's rows from a Layout: displayModules filters its modules, stores the
 * Layout and dispatches a DiffUtil result against the previous modules. getItemViewType maps each
 * module to a view type, which is either its LayoutModuleType ordinal or one of three negative
 * marketing codes. onCreateViewHolder turns that code into a view holder with its layout, and
 * createAdapterItem turns it into an adapter item from the matching provider or constructor.
 * displayModules must run before any adapter item is created, because each branch of
 * createAdapterItem apart from the fallback dereferences the stored Layout with !!. Codes not
 * handled here go to BaseRowsAdapter.
 */
package com.evtetec.datg.android.abc.home.rows

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getNumberOfTiles
import com.evtetec.datg.android.abc.common.rows.BaseRowsAdapter
import com.evtetec.datg.android.abc.common.rows.ModulesDiffCalculator
import com.evtetec.datg.android.abc.common.rows.Row
import com.evtetec.datg.android.abc.common.rows.RowsAdapterUpdateCallback
import com.evtetec.datg.android.abc.common.rows.TileRow
import com.evtetec.datg.android.abc.common.rows.TileRowAdapterItem
import com.evtetec.datg.android.abc.common.rows.TileRowViewHolder
import com.evtetec.datg.android.abc.common.rows.marketing.FullMarketingModuleAdapterItem
import com.evtetec.datg.android.abc.common.rows.marketing.FullMarketingModuleViewHolder
import com.evtetec.datg.android.abc.common.rows.marketing.HalfMarketingModuleAdapterItem
import com.evtetec.datg.android.abc.common.rows.marketing.HalfMarketingModuleViewHolder
import com.evtetec.datg.android.abc.common.rows.marketing.MarketingModulePresenter
import com.evtetec.datg.android.abc.common.rows.marketing.MarketingModuleViewHolder
import com.evtetec.datg.android.abc.common.rows.marketing.SlimMarketingModuleAdapterItem
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowAdapterItem
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowRowTileViewHolder
import com.evtetec.datg.android.abc.home.rows.eventlist.EventListAdapterItem
import com.evtetec.datg.android.abc.home.rows.historylist.HistoryListAdapterItem
import com.evtetec.datg.android.abc.home.rows.mylist.populated.MyListPopulatedAdapterItem
import com.evtetec.datg.android.abc.home.rows.mylist.populated.MyListRowViewHolder
import com.evtetec.datg.android.abc.home.rows.mylist.unpopulated.MyListUnpopulatedAdapterItem
import com.evtetec.datg.android.abc.home.rows.mylist.unpopulated.MyListUnpopulatedViewHolder
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAdapterItem
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerRowViewHolder
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.LayoutType
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.datg.nebula.pluto.model.module.TileGroup
import javax.inject.Provider

// View types of the marketing rows; module type ordinals are never negative
private object MarketingCollectionTileType {
    const val FULL = -2
    const val SLIM = -3
    const val HALF = -4
}

/**
 * videoStartSource is used only as the prefix of the video start source given to tile group rows.
 */
class HomeRowsAdapter(
    private val tileRowPresenterProvider: Provider<TileRow.Presenter>,
    private val myListPopulatedAdapterItemProvider: Provider<MyListPopulatedAdapterItem>,
    private val myListUnPopulatedAdapterItemProvider: Provider<MyListUnpopulatedAdapterItem>,
    private val historyListAdapterItemProvider: Provider<HistoryListAdapterItem>,
    private val eventListAdapterItemProvider: Provider<EventListAdapterItem>,
    private val marketingModulePresenterProvider: Provider<MarketingModulePresenter>,
    private val storytellerAdapterItemProvider: Provider<StorytellerAdapterItem>,
    private val onNowAdapterItemProvider: Provider<OnNowAdapterItem>,
    private val videoStartSource: String?
) : BaseRowsAdapter() {

    /**
     * Layout from the last displayModules call; it is null until then and is handed to each new
     * adapter item.
     */
    private var layout: Layout? = null

    init {
        // Starts from an empty list, so the first displayModules diff reports every kept module as
        // an insertion.
        modules = emptyList()
    }

    override fun createAdapterItem(
        viewType: Int,
        module: LayoutModule,
        position: Int
    ): Row.AdapterItem {
        val adapterItem = when (viewType) {
            LayoutModuleType.MODULEMARKER.ordinal -> {
                storytellerAdapterItemProvider.get().also {
                    it.init(module, layout!!, position)
                }
            }
            LayoutModuleType.TILE_GROUP.ordinal -> {
                val tileRowPresenter = tileRowPresenterProvider.get()
                // Tags the row's videos with the source and the module title joined by a colon,
                // e.g. "home" and "Trending" give "home:Trending".
                TileRowAdapterItem(
                    presenter = tileRowPresenter,
                    tileGroup = module,
                    layout = layout!!,
                    position = position,
                    layoutType = LayoutType.HOME,
                    videoStartSource = videoStartSource + ":" + module.title
                )
            }
            LayoutModuleType.FAVORITE_LIST.ordinal -> {
                myListPopulatedAdapterItemProvider.get().also {
                    it.init(module, layout!!, position)
                }
            }
            LayoutModuleType.FREETEXT.ordinal -> {
                myListUnPopulatedAdapterItemProvider.get().also {
                    it.init(module, layout!!, position)
                }
            }
            LayoutModuleType.HISTORY_LIST.ordinal -> {
                historyListAdapterItemProvider.get().also {
                    it.init(module, layout!!, position)
                }
            }
            LayoutModuleType.EVENT_LIST.ordinal -> {
                eventListAdapterItemProvider.get().also {
                    it.init(module, layout!!, position)
                }
            }
            LayoutModuleType.GUIDE.ordinal -> {
                onNowAdapterItemProvider.get().also {
                    it.init(module, layout!!, position)
                }
            }
            // The cast holds because getItemViewType returns the three marketing codes only for
            // TileGroup modules; each marketing item gets a presenter from the provider.
            MarketingCollectionTileType.FULL -> {
                FullMarketingModuleAdapterItem(
                    presenter = marketingModulePresenterProvider.get(),
                    tileGroup = module as TileGroup,
                    layout = layout!!,
                    position = position
                )
            }
            MarketingCollectionTileType.SLIM -> {
                SlimMarketingModuleAdapterItem(
                    presenter = marketingModulePresenterProvider.get(),
                    tileGroup = module as TileGroup,
                    layout = layout!!,
                    position = position
                )
            }
            MarketingCollectionTileType.HALF -> {
                HalfMarketingModuleAdapterItem(
                    presenter = marketingModulePresenterProvider.get(),
                    tileGroup = module as TileGroup,
                    layout = layout!!,
                    position = position
                )
            }
            else -> {
                // Codes not listed here, such as the -1 that getItemViewType returns for a module
                // without a type, fall back to BaseRowsAdapter.
                super.createAdapterItem(
                    viewType, module, position
                )
            }
        }
        return adapterItem
    }

    fun displayModules(layout: Layout) {
        // Captured before modules is replaced, so the diff and the update callback see the old
        // list and its size.
        val oldModules = modules
        // Stored before the diff is dispatched, so adapter items created from now on get this
        // Layout.
        this.layout = layout

        // Keeps the Layout's modules in order and treats a null list as empty; the hero module is
        // matched by comparing names with the HOME_HERO descriptor's name, ignoring case.
        val result = layout.modules.orEmpty()
            // Skips the home hero module
            .filter { it.name.equals(TileGroup.Descriptor.HOME_HERO.name, ignoreCase = true).not() }
            .filter {
                // Drops modules with MARKETING as descriptor that have no tiles
                if (it is TileGroup) {
                    // Keeps the group unless a descriptor is named exactly MARKETING and its tile
                    // count is 0. A group with null descriptors is kept. A group marked only
                    // SLIM_MARKETING with no tiles also stays, because the name must match
                    // exactly.
                    it.descriptors?.any { descriptor ->
                        descriptor.name == "MARKETING"
                    } != true || it.getNumberOfTiles() != 0
                } else {
                    true
                }
            }
        modules = result
        // DiffUtil.calculateDiff runs synchronously on the calling thread and compares the old and
        // new modules through ModulesDiffCalculator. The resulting insert, remove, move and change
        // events go to RowsAdapterUpdateCallback together with adapterItemArray and the old count.
        DiffUtil.calculateDiff(ModulesDiffCalculator(oldModules, modules)).dispatchUpdatesTo(
            RowsAdapterUpdateCallback(
                this,
                adapterItemArray,
                oldModules.size
            )
        )
    }

    override fun getItemViewType(position: Int): Int {
        val module = modules[position]
        // The checks run in order, so a group carrying both SLIM_MARKETING and MARKETING becomes
        // SLIM.
        if (module is TileGroup
            && module.descriptors?.any { it.name == "SLIM_MARKETING" } == true
        ) {
            return MarketingCollectionTileType.SLIM
        }
        // A MARKETING group with more than one tile, e.g. three, becomes HALF; one with a single
        // tile falls through to FULL, since displayModules already dropped groups with zero tiles.
        if (module is TileGroup
            && module.descriptors?.any { it.name == "MARKETING" } == true
            && module.getNumberOfTiles() > 1
        ) {
            return MarketingCollectionTileType.HALF
        }
        if (module is TileGroup
            && module.descriptors?.any { it.name == "MARKETING" } == true
        ) {
            return MarketingCollectionTileType.FULL
        }

        // Indicate it is a regular tile module.
        return module.type?.ordinal ?: -1
    }

    /**
     * Must accept every code getItemViewType returns; HISTORY_LIST and EVENT_LIST share the tile
     * row layout with TILE_GROUP, and SLIM uses the plain MarketingModuleViewHolder rather than a
     * slim-specific holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        LayoutModuleType.MODULEMARKER.ordinal -> {
            StorytellerRowViewHolder(inflateRow(parent, R.layout.item_home_storyteller_row))
        }
        LayoutModuleType.TILE_GROUP.ordinal,
        LayoutModuleType.HISTORY_LIST.ordinal,
        LayoutModuleType.EVENT_LIST.ordinal -> {
            TileRowViewHolder(inflateRow(parent, R.layout.item_home_tile_row))
        }
        LayoutModuleType.GUIDE.ordinal -> {
            OnNowRowTileViewHolder(inflateRow(parent, R.layout.item_on_now_tile_row))
        }
        LayoutModuleType.FAVORITE_LIST.ordinal -> {
            MyListRowViewHolder(inflateRow(parent, R.layout.my_list_home_tile_row))
        }
        // FREETEXT modules get the unpopulated my-list row, matching the
        // MyListUnpopulatedAdapterItem that createAdapterItem builds for them.
        LayoutModuleType.FREETEXT.ordinal -> {
            MyListUnpopulatedViewHolder(inflateRow(parent, R.layout.my_list_empty_row))
        }
        MarketingCollectionTileType.FULL -> {
            FullMarketingModuleViewHolder(inflateRow(parent, R.layout.full_marketing_module_row))
        }
        MarketingCollectionTileType.SLIM -> {
            MarketingModuleViewHolder(inflateRow(parent, R.layout.slim_marketing_module_row))
        }
        MarketingCollectionTileType.HALF -> {
            HalfMarketingModuleViewHolder(inflateRow(parent, R.layout.half_marketing_module_row))
        }
        else -> super.onCreateViewHolder(parent, viewType)
    }
}
