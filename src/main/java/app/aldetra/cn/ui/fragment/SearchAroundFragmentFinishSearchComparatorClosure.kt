/*
 * Orders SearchPhoneEntity items by their distance field using compareTo, so equal distances
 * compare as zero.
 */
package app.aldetra.cn.ui.fragment

import app.aldetra.cn.model.SearchPhoneEntity

//按距离从小到大排序的比较器
object SearchAroundFragmentFinishSearchComparatorClosure : Comparator<SearchPhoneEntity> {
    override fun compare(entity: SearchPhoneEntity, entity1: SearchPhoneEntity) =
        entity.distance.compareTo(entity1.distance)
}
