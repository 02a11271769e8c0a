package app.binding

import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo

object ImageSorter {

    // Newest first; images with the same time are ordered by name.
    @JvmStatic
    fun sortImagesByTime(list: List<ImageInfo>): List<ImageInfo> {
        // Example: times 5,5,3 with names b,a,c give (5,a),(5,b),(3,c).
        return list.sortedWith(Comparator<ImageInfo> { o1, o2 ->
            return@Comparator compareValues(o2.headTime, o1.headTime)
        }.then { o1, o2 ->
            return@then compareValues(o1.imageName, o2.imageName)
        })
    }

}
