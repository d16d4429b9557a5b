/*
 * Common shape of Front and Back, letting code handle either face through one type.
 */
package tormelor.idwaiter.dto.club.card

interface CardSide{
	val labels:List<Label>
	val mergeFields:List<MergeFields>
	val multiLabels:List<MultiLabels>
	val backgroungImageURL:String
	val qr:Qr
	val images:List<Images>
	val photo:Photo
}
