import com.tordevo.sys.datastruct.Var;

/**
 * README example: build a Var by path, read values back, print it as JSON.
 */
public class VarExample {

	public static void main(String[] args) {
		Var order = Var.newObject();
		order.set("customer.name", "Li Lei");
		order.set("items[0].sku", "A-100");
		order.set("items[0].qty", 2);
		order.set("items[1].sku", "B-200");

		System.out.println(order.getString("customer.name"));
		System.out.println(order.getInt("items[0].qty") + " of " + order.getInt("items.size") + " items");
		System.out.println(order);
	}
}
