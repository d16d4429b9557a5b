/*
 * Groups club members by the uppercased first letter of their "Full name" field and turns them
 * into display models, passing true for the first of each letter group. The groups live in
 * memberMap and persist between calls, so a later call adds to earlier ones unless isReset clears
 * them. The returned list still holds only the members passed in.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.view.home.ui.all_members.view.dm.ClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class ClubMemberDisplayModelMapper: IClubMemberDisplayModelMapper {
    /**
     * Letter groups kept across map calls; each list is re-sorted in place when read.
     */
    private val memberMap = ConcurrentHashMap<String, MutableList<ClubMember>>()
    override fun map(members: List<ClubMember>, isReset: Boolean) : List<IClubMemberDisplayModel> {
        if (isReset) {
            memberMap.clear()
        }
        for (member in members) {
            // A "Full name" of "bob" gives key "B", using the default locale's uppercase rules.
            val key = getFieldValue(member, "Full name").take(1).uppercase(Locale.getDefault())
            if (memberMap.containsKey(key)) {
                memberMap[key]?.add(member)
            } else {
                memberMap[key] = mutableListOf(member)
            }
        }
        val displayModels = arrayListOf<IClubMemberDisplayModel>()
        // Takes a sorted copy of the keys so that the letter groups come out in alphabetical
        // order.
        for (key in memberMap.toSortedMap().keys) {
            memberMap[key]?.let {
                if (it.size > 1) {
                    it.sortBy {
                        getFieldValue(it, "Full name")
                    }
                }
                // After sorting, only the member at index 0 of a letter group gets true.
                memberMap[key]!!.forEach { user ->
                    if ((memberMap[key]!!).indexOf(user) == 0) {
                        displayModels.add(ClubMemberDisplayModel(user, true))
                    } else {
                        displayModels.add(ClubMemberDisplayModel(user, false))
                    }
                }
            }

        }
        // Only the models of the members passed in this call are returned, in key order
        return displayModels.filter { model -> members.any { it === model.origin } }
    }

    private fun getFieldValue(member: ClubMember, field: String) =
        member.fields.filter { it.name == field }.let{
            if (it.isNotEmpty()) {
                it.first().value.toString()
            } else ""
        }
}
