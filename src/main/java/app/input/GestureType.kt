/*
 * Integer codes for gesture kinds, held in the companion object.
 */
package app.input

abstract class GestureType
{

	companion object GestureTypes
	{

		public val typeNone = 0x00
		public val typeTap = 0x01
		public val typeDrag = 0x02
		public val typeFling = 0x03
	}
}
