/*
 * Shared contract for image entries: an id, a size, a URL, an origin and an integer position.
 */
package tormelor.idwaiter.dto.club.card

interface ImageRes {
	val id:String
	val size:Size;
	val imageURL:String;
	val origin:Origin;
	val position:Int
}
