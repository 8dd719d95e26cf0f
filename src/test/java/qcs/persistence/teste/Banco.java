package qcs.persistence.teste;

import java.util.Collection;

import org.hibernate.Session;

import qcs.persistence.util.HibernateUtil;

/**
 * Apoio dos testes do Hibernate 3: esvazia a tabela de clientes e lista nomes.
 */
public class Banco {

	public static void limpar() {
		Session session = HibernateUtil.getSession();
		session.beginTransaction();
		session.createQuery("delete from Cliente").executeUpdate();
		session.getTransaction().commit();
		session.close();
	}

	public static String nomes(Collection<Cliente> clientes) {
		StringBuilder nomes = new StringBuilder();
		for (Cliente cliente : clientes) {
			nomes.append(cliente.getNome()).append(' ');
		}
		return nomes.toString().trim();
	}

}
