package qcs.persistence.teste;

import java.util.Collections;
import java.util.Map;

/**
 * Exemplo do README: grava dois clientes com um DAO do Hibernate 3, lista, conta e faz uma
 * contagem filtrada (HSQLDB em memória, hibernate.cfg.xml dos testes).
 */
public class Exemplo {

	public static void main(String[] args) {
		ClienteDao dao = new ClienteDao();
		System.out.println("Gravado: " + dao.create(new Cliente("Ana")).getNome());
		System.out.println("Gravado: " + dao.create(new Cliente("Bia")).getNome());
		for (Cliente cliente : dao.listAll()) {
			System.out.println("Cliente " + cliente.getId() + ": " + cliente.getNome());
		}
		System.out.println("Total: " + dao.getMaxRows());
		Map<String, String> fragmentos = Collections.singletonMap("nome", "o.nome = :nome");
		Map<String, Object> valores = Collections.<String, Object> singletonMap("nome", "Ana");
		System.out.println("Com nome Ana: " + dao.getMaxRows(fragmentos, valores));
	}

}
